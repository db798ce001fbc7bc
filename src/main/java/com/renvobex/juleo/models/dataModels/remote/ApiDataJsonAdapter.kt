/*
 * Converts ApiData to and from JSON with Moshi. Every field is optional, so fromJson skips unknown
 * names, reads each known section with its own delegate adapter, and clears one mask bit per
 * section it sees. When all five appeared it calls the primary constructor. Otherwise it passes
 * the mask to Kotlin's default-arguments constructor, looked up once and cached, so missing
 * sections fall back to null. toJson writes all five names in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ApiDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiData>() {
  /**
   * Positions here map to the when branches below, from 0 for data_config through 4 for
   * verification_config.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("data_config", "order", "question_order", "s3_credentials",
      "verification_config")

  private val nullableDataConfigAdapter: JsonAdapter<DataConfig?> = moshi.adapter(DataConfig::class.java,
      emptySet(), "dataConfig")

  private val nullablePaymentDataModelAdapter: JsonAdapter<PaymentDataModel?> =
      moshi.adapter(PaymentDataModel::class.java, emptySet(), "order")

  /**
   * A parameterized List<String> type makes elements decode as strings; the constructor lookup
   * below uses raw List because generics are erased at runtime.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "questionOrder")

  private val nullableS3CredentialsModelAdapter: JsonAdapter<S3CredentialsModel?> =
      moshi.adapter(S3CredentialsModel::class.java, emptySet(), "s3Credentials")

  private val nullableVerificationConfigModelAdapter: JsonAdapter<VerificationConfigModel?> =
      moshi.adapter(VerificationConfigModel::class.java, emptySet(),
      "verificationConfig")

  @Volatile
  private var constructorRef: Constructor<ApiData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ApiData)"

  public override fun fromJson(reader: JsonReader): ApiData {
    var dataConfig: DataConfig? = null
    var order: PaymentDataModel? = null
    var questionOrder: List<String>? = null
    var s3Credentials: S3CredentialsModel? = null
    var verificationConfig: VerificationConfigModel? = null
    // Bits 0x1 to 0x10 stand for the five fields in declaration order, and a bit stays set while
    // its field is absent.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          dataConfig = nullableDataConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          order = nullablePaymentDataModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          questionOrder = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          s3Credentials = nullableS3CredentialsModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          verificationConfig = nullableVerificationConfigModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // 0x1f.inv() is -32, reached only when all five fields were read. Example: a body with just
    // order and question_order leaves mask at ~0x6 = -7, so the constructor below fills
    // data_config, s3_credentials and verification_config with their null defaults.
    if (mask0 == 0x1f.inv()) {
      return ApiData(
        dataConfig = dataConfig,
        order = order,
        questionOrder = questionOrder,
        s3Credentials = s3Credentials,
        verificationConfig = verificationConfig
      )
    } else {
      // The lookup runs on first need and is then cached; the trailing DEFAULT_CONSTRUCTOR_MARKER
      // parameter selects the synthetic defaults constructor rather than the primary one.
      val localConstructor: Constructor<ApiData> = this.constructorRef
          ?: ApiData::class.java.getDeclaredConstructor(DataConfig::class.java,
          PaymentDataModel::class.java, List::class.java, S3CredentialsModel::class.java,
          VerificationConfigModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(dataConfig, order, questionOrder, s3Credentials,
          verificationConfig, mask0, null)
    }
  }

  /**
   * Null field values are passed on to the nullable delegates, so their names appear in the output
   * only if the writer serializes nulls.
   */
  public override fun toJson(writer: JsonWriter, value_: ApiData?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data_config")
    nullableDataConfigAdapter.toJson(writer, value_.dataConfig)
    writer.name("order")
    nullablePaymentDataModelAdapter.toJson(writer, value_.order)
    writer.name("question_order")
    nullableListOfStringAdapter.toJson(writer, value_.questionOrder)
    writer.name("s3_credentials")
    nullableS3CredentialsModelAdapter.toJson(writer, value_.s3Credentials)
    writer.name("verification_config")
    nullableVerificationConfigModelAdapter.toJson(writer, value_.verificationConfig)
    writer.endObject()
  }
}
