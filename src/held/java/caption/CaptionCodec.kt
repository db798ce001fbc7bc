/*
 * Acts as one handler whose behaviour is picked by the constructor's kind code, so the same class
 * serves as caption bundler, crash-report JSON reader, selection adjuster and extractor factory.
 * apply turns a Bundle into a Caption (kind 14) and back (kind 15), reads a start time (16), casts
 * to Mp4Track (5), and for every other kind encodes a CrashReport to UTF-8 JSON bytes.
 * readFromJson reads one JSON object per call into a report piece chosen by kind. For thread
 * frames it hands a new CaptionCodec(12) to the array parser, and that instance's readFromJson
 * falls through to the frame parser. Instances hold no state beyond kind, so each call depends
 * only on its arguments.
 */
package caption

import adjust.SelectionAdjuster

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.util.Base64
import android.util.JsonReader

import basic.BasicStreamExtractor

import check.Checks

import com.google.firebase.datatransport.TransportRegistrar

import common.SelectionContext
import app.core.Utils2

import components.ComponentLookup

import deferred.ProviderHandler
import deferred.ValueProvider

import extractor.ExtractorProvider
import extractor.StreamExtractor

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset

import layout.LayoutDefaults

import live.hms.video.factories.HMSPeerConnectionFactory

import mapping.Mapper

import measure.IntMeasurer

import mp4.Mp4StreamExtractor
import mp4.Mp4Track

import org.webrtc.Loggable
import org.webrtc.Logging

import parsing.JsonObjectParser

import registry.ComponentCreator

import report.BinaryImage
import report.BuildIdInfo
import report.CrashReport
import report.ReportFile
import report.RolloutAssignmentBuilder
import report.RolloutVariant
import report.ThreadInfo

import selection.BoundaryFunctions
import selection.HandleCrossing
import selection.SelectableText
import selection.SelectionAnchor
import selection.SelectionRange

import serialization.ReportJsonTransform

import subtitle.ParserFactory
import subtitle.TimedCues

import text.Caption
import text.EmphasisSpan
import text.RubyTextSpan
import text.SpanBundler
import text.VerticalTextSpan

/**
 * kind selects the branch in apply, createExtractors, acceptsFrame, adjust and readFromJson; a
 * kind a method does not list takes that method's default branch.
 */
class CaptionCodec(val kind: Int) : ProviderHandler, Loggable, IntMeasurer, ComponentCreator,
        ExtractorProvider, Mapper, JsonObjectParser {

    override fun onLogMessage(message: String?, severity: Logging.Severity?, tag: String?) =
        HMSPeerConnectionFactory.a(message, severity, tag)

    override fun apply(input: Any?): Any? {
        // Only kinds 5, 14, 15 and 16 return from inside this when; any other kind leaves it and
        // reaches the crash-report encoding at the end.
        when (kind) {
            5 -> return input as Mp4Track
            14 -> {
                // Reverse of kind 15: reads the keys that branch writes, and treats a missing key
                // as an unset value instead of failing.
                val b = input as Bundle
                var text: CharSequence? = b.getCharSequence(Caption.KEY_TEXT)
                if (text != null) {
                    // Spans are restored only when the bundle carries a custom-span list;
                    // otherwise the text is kept exactly as stored, with no SpannableString
                    // wrapper.
                    val spans = b.getParcelableArrayList<Bundle>(Caption.KEY_CUSTOM_SPANS)
                    if (spans != null) {
                        val spannedString = SpannableString.valueOf(text)
                        text = spannedString
                        for (spanBundle in spans) {
                            // Start, end and flags are re-applied as stored, so the offsets must
                            // still fit the text; setSpan throws for a range outside it.
                            val spanStart = spanBundle.getInt(SpanBundler.KEY_START)
                            val spanEnd = spanBundle.getInt(SpanBundler.KEY_END)
                            val spanFlags = spanBundle.getInt(SpanBundler.KEY_FLAGS)
                            // Type codes 1, 2 and 3 mirror the codes kind 15 passes to
                            // SpanBundler.toBundle; a missing type reads as -1, and any unknown
                            // code is skipped without error.
                            when (spanBundle.getInt(SpanBundler.KEY_TYPE, -1)) {
                                1 -> {
                                    // Ruby and emphasis spans need the params bundle; an entry
                                    // without it, or a ruby entry without its text, fails with a
                                    // NullPointerException from the !! checks.
                                    val params = spanBundle.getBundle(SpanBundler.KEY_PARAMS)
                                    spannedString.setSpan(
                                            RubyTextSpan(params!!.getString(RubyTextSpan.KEY_TEXT)!!, params.getInt(
                                                    RubyTextSpan.KEY_POSITION)), spanStart, spanEnd, spanFlags)
                                }
                                2 -> {
                                    val params = spanBundle.getBundle(SpanBundler.KEY_PARAMS)
                                    spannedString.setSpan(EmphasisSpan(params!!.getInt(EmphasisSpan.KEY_MARK_SHAPE),
                                            params.getInt(EmphasisSpan.KEY_MARK_FILL), params.getInt(EmphasisSpan.KEY_POSITION)),
                                            spanStart, spanEnd, spanFlags)
                                }
                                // Vertical spans carry no parameters, matching the null params
                                // written by kind 15.
                                3 -> spannedString.setSpan(VerticalTextSpan(), spanStart, spanEnd, spanFlags)
                            }
                        }
                    }
                }
                // A missing alignment stays null in the Caption.
                val textAlignment = b.getSerializable(Caption.KEY_TEXT_ALIGNMENT) as Layout.Alignment?
                val multiRowAlignment = b.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT) as Layout.Alignment?
                var bitmap: Bitmap? = b.getParcelable(Caption.KEY_BITMAP_PARCELABLE)
                // A parcelled bitmap wins; the PNG bytes written by kind 15 are decoded only when
                // none is present, and undecodable bytes leave the caption without a bitmap.
                if (bitmap == null) {
                    val bitmapData = b.getByteArray(Caption.KEY_BITMAP_BYTES)
                    if (bitmapData != null) {
                        bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.size)
                    }
                }
                // -3.4028235E38f and Int.MIN_VALUE mark unset values
                var line: Float = -3.4028235E38f
                var lineType: Int = Int.MIN_VALUE
                // Line and its type are read as a pair: if only one key is present, e.g. KEY_LINE
                // 0.5 without KEY_LINE_TYPE, both stay at their unset markers.
                if (b.containsKey(Caption.KEY_LINE) && b.containsKey(Caption.KEY_LINE_TYPE)) {
                    line = b.getFloat(Caption.KEY_LINE)
                    lineType = b.getInt(Caption.KEY_LINE_TYPE)
                }
                val lineAnchor =
                    if (b.containsKey(Caption.KEY_LINE_ANCHOR)) b.getInt(Caption.KEY_LINE_ANCHOR) else Int.MIN_VALUE
                val position =
                    if (b.containsKey(Caption.KEY_POSITION)) b.getFloat(Caption.KEY_POSITION) else -3.4028235E38f
                val positionAnchor =
                    if (b.containsKey(Caption.KEY_POSITION_ANCHOR)) b.getInt(Caption.KEY_POSITION_ANCHOR) else Int.MIN_VALUE
                var textSize: Float = -3.4028235E38f
                var textSizeType: Int = Int.MIN_VALUE
                // Same pairing rule as line: a text size is kept only together with its size type.
                if (b.containsKey(Caption.KEY_TEXT_SIZE) && b.containsKey(Caption.KEY_TEXT_SIZE_TYPE)) {
                    textSize = b.getFloat(Caption.KEY_TEXT_SIZE)
                    textSizeType = b.getInt(Caption.KEY_TEXT_SIZE_TYPE)
                }
                val size =
                    if (b.containsKey(Caption.KEY_SIZE)) b.getFloat(Caption.KEY_SIZE) else -3.4028235E38f
                val bitmapHeight =
                    if (b.containsKey(Caption.KEY_BITMAP_HEIGHT)) b.getFloat(Caption.KEY_BITMAP_HEIGHT) else -3.4028235E38f
                val hasWindowColor = b.containsKey(Caption.KEY_WINDOW_COLOR)
                // falls back to opaque black
                val windowColor = if (hasWindowColor) b.getInt(Caption.KEY_WINDOW_COLOR) else -16777216
                // The window colour counts as set only when the flag is true and a colour was
                // stored; a true flag with no colour still yields false with the black fallback.
                val windowColorSet = b.getBoolean(Caption.KEY_WINDOW_COLOR_SET, false) && hasWindowColor
                val verticalType =
                    if (b.containsKey(Caption.KEY_VERTICAL_TYPE)) b.getInt(Caption.KEY_VERTICAL_TYPE) else Int.MIN_VALUE
                // Missing shear falls back to 0 degrees rather than to an unset marker.
                val shearDegrees =
                    if (b.containsKey(Caption.KEY_SHEAR_DEGREES)) b.getFloat(Caption.KEY_SHEAR_DEGREES) else 0.0f
                // Argument order matters: textSizeType comes before textSize here, the reverse of
                // the order they are read in.
                return Caption(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor,
                        position, positionAnchor, textSizeType, textSize, size, bitmapHeight,
                        windowColorSet, windowColor, verticalType, shearDegrees)
            }
            15 -> {
                val thisPiece = input as Caption
                // Builds the bundle kind 14 reads; every scalar field is written unconditionally,
                // so unset markers survive the round trip as ordinary values.
                val b = Bundle()
                val text = thisPiece.text
                if (text != null) {
                    b.putCharSequence(Caption.KEY_TEXT, text)
                    // Only Spanned text carries spans to export; plain text is stored under
                    // KEY_TEXT alone.
                    if (text is Spanned) {
                        val pieceBundles = ArrayList<Bundle>()
                        // Each span class is queried over the whole text and exported with its
                        // type code (1 ruby, 2 emphasis, 3 vertical), which kind 14 switches on.
                        val rubySpans = text.getSpans(0, text.length, RubyTextSpan::class.java)
                        for (rubySpan in rubySpans) {
                            val spanBundle = Bundle()
                            spanBundle.putString(RubyTextSpan.KEY_TEXT, rubySpan.text)
                            spanBundle.putInt(RubyTextSpan.KEY_POSITION, rubySpan.position)
                            pieceBundles.add(SpanBundler.toBundle(text, rubySpan, 1, spanBundle))
                        }
                        val emphasisSpans = text.getSpans(0, text.length, EmphasisSpan::class.java)
                        for (emphasisSpan in emphasisSpans) {
                            val spanBundle = Bundle()
                            spanBundle.putInt(EmphasisSpan.KEY_MARK_SHAPE, emphasisSpan.markShape)
                            spanBundle.putInt(EmphasisSpan.KEY_MARK_FILL, emphasisSpan.markFill)
                            spanBundle.putInt(EmphasisSpan.KEY_POSITION, emphasisSpan.position)
                            pieceBundles.add(SpanBundler.toBundle(text, emphasisSpan, 2, spanBundle))
                        }
                        val verticalSpans = text.getSpans(0, text.length, VerticalTextSpan::class.java)
                        for (verticalSpan in verticalSpans) {
                            pieceBundles.add(SpanBundler.toBundle(text, verticalSpan, 3, null))
                        }
                        // An empty list is not stored, so kind 14 finds no span list and leaves
                        // the text unwrapped.
                        if (!pieceBundles.isEmpty()) {
                            b.putParcelableArrayList(Caption.KEY_CUSTOM_SPANS, pieceBundles)
                        }
                    }
                }
                // A null alignment is written as null and later read back as null.
                b.putSerializable(Caption.KEY_TEXT_ALIGNMENT, thisPiece.textAlignment)
                b.putSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT, thisPiece.multiRowAlignment)
                b.putFloat(Caption.KEY_LINE, thisPiece.line)
                b.putInt(Caption.KEY_LINE_TYPE, thisPiece.lineType)
                b.putInt(Caption.KEY_LINE_ANCHOR, thisPiece.lineAnchor)
                b.putFloat(Caption.KEY_POSITION, thisPiece.position)
                b.putInt(Caption.KEY_POSITION_ANCHOR, thisPiece.positionAnchor)
                b.putInt(Caption.KEY_TEXT_SIZE_TYPE, thisPiece.textSizeType)
                b.putFloat(Caption.KEY_TEXT_SIZE, thisPiece.textSize)
                b.putFloat(Caption.KEY_SIZE, thisPiece.size)
                b.putFloat(Caption.KEY_BITMAP_HEIGHT, thisPiece.bitmapHeight)
                b.putBoolean(Caption.KEY_WINDOW_COLOR_SET, thisPiece.windowColorSet)
                b.putInt(Caption.KEY_WINDOW_COLOR, thisPiece.windowColor)
                b.putInt(Caption.KEY_VERTICAL_TYPE, thisPiece.verticalType)
                b.putFloat(Caption.KEY_SHEAR_DEGREES, thisPiece.shearDegrees)
                // Only PNG bytes are written; the parcelable bitmap key that kind 14 checks first
                // is never set here.
                val bitmap = thisPiece.bitmap
                if (bitmap != null) {
                    val stream = ByteArrayOutputStream()
                    // PNG is lossless, so the quality argument 0 does not change the output; the
                    // success flag from compress goes to Checks.checkState before the bytes are
                    // stored.
                    Checks.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream))
                    b.putByteArray(Caption.KEY_BITMAP_BYTES, stream.toByteArray())
                }
                return b
            }
            // an unset start time counts as zero
            16 -> return (input as TimedCues).startTimeUs.takeUnless {
                it == -9223372036854775807L
            } ?: 0L
        }
        // Every kind other than 5, 14, 15 and 16 lands here; the input must be a CrashReport, and
        // the encoder's string output is turned into UTF-8 bytes.
        return ReportJsonTransform.ENCODER.encode(input as CrashReport).toByteArray(Charset.forName("UTF-8"))
    }

    override fun create(lookup: ComponentLookup): Any? = TransportRegistrar.a(lookup)

    override fun measure(first: Int, second: Int, third: Int, fourth: Int): Int {
        val baseValue = LayoutDefaults.baseValue
        return 0
    }

    override fun handle(provider: ValueProvider) {
        com.google.android.gms.internal.clearcut.Z_2.w(provider.get())
        throw NullPointerException()
    }

    /**
     * Each call returns a new one-element array: kind 6 yields an Mp4StreamExtractor built with 16
     * and the default parser factory, and every other kind yields a BasicStreamExtractor.
     */
    override fun createExtractors(): Array<StreamExtractor> = when (kind) {
        6 -> arrayOf<StreamExtractor>(Mp4StreamExtractor(16, ParserFactory.DEFAULT))
        else -> arrayOf<StreamExtractor>(BasicStreamExtractor())
    }

    // kind 0 accepts no frame; otherwise only "COMM" and "MLLT" frames
    fun acceptsFrame(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean = when (kind) {
        // When majorVersion is 2 the fourth id value is not compared, so only the first three need
        // to match.
        0 -> false
        else -> id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) ||
                id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)
    }

    fun adjust(context: SelectionContext): SelectionRange = when (kind) {
        // Kind 18 keeps the raw offsets as they are, only turning them into anchors and carrying
        // over whether the handles crossed.
        18 -> {
            val options = context.info as SelectableText
            SelectionRange(options.anchorForOffset(options.rawStart), options.anchorForOffset(options.rawEnd),
                    options.crossStatus() == HandleCrossing.CROSSED)
        }
        // Kinds 19 and 20 snap both ends to word or paragraph boundaries through the shared
        // adjuster.
        19 -> SelectionAdjuster.snapToBoundaries(context, BoundaryFunctions.word)
        20 -> SelectionAdjuster.snapToBoundaries(context, BoundaryFunctions.paragraph)
        else -> {
            // The default kind moves only the dragged handle; with no previous selection there is
            // nothing to keep, so it falls back to word snapping.
            val previousSelection = context.previousSelection as SelectionRange?
            if (previousSelection == null) {
                SelectionAdjuster.snapToBoundaries(context, BoundaryFunctions.word)
            } else {
                val options = context.info as SelectableText
                val isStartHandle = context.isStartHandle
                val oldAnchor: SelectionAnchor
                val newAnchor: SelectionAnchor
                val start: SelectionAnchor
                val end: SelectionAnchor
                // The dragged handle gets a new anchor from updateAnchor; the other end is copied
                // from the previous selection.
                if (isStartHandle) {
                    oldAnchor = previousSelection.start
                    newAnchor = SelectionAdjuster.updateAnchor(context, options, oldAnchor)
                    start = newAnchor
                    end = previousSelection.end
                } else {
                    oldAnchor = previousSelection.end
                    newAnchor = SelectionAdjuster.updateAnchor(context, options, oldAnchor)
                    start = previousSelection.start
                    end = newAnchor
                }
                // An unchanged anchor returns the previous selection object itself, with no new
                // range built.
                if (newAnchor != oldAnchor) {
                    // Handles count as crossed when the text reports CROSSED, or reports COLLAPSED
                    // with start past end: start offset 8 and end offset 5 under COLLAPSED give
                    // true, while 5 and 8 give false.
                    val handlesCrossed =
                        options.crossStatus() == HandleCrossing.CROSSED ||
                                options.crossStatus() == HandleCrossing.COLLAPSED && start.offset > end.offset
                    // The rebuilt range goes through ensureNonEmpty together with the context
                    // before it is returned.
                    SelectionAdjuster.ensureNonEmpty(SelectionRange(start, end, handlesCrossed), context)
                } else {
                    previousSelection
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun readFromJson(reader: JsonReader): Any {
        // Each kind reads exactly one JSON object from the reader's current position; unknown
        // names are skipped, so extra fields never fail the parse.
        when (kind) {
            7 -> {
                reader.beginObject()
                var arch: String? = null
                var libraryName: String? = null
                var buildId: String? = null
                while (reader.hasNext()) {
                    // A name that appears twice keeps its last value, since each match overwrites
                    // the variable.
                    when (reader.nextName()) {
                        "libraryName" -> {
                            libraryName = reader.nextString()
                                    ?: throw NullPointerException("Null libraryName")
                        }
                        "arch" -> {
                            arch = reader.nextString()
                                    ?: throw NullPointerException("Null arch")
                        }
                        "buildId" -> {
                            buildId = reader.nextString()
                                    ?: throw NullPointerException("Null buildId")
                        }
                        else -> {
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
                // Missing required fields are gathered into one message: with arch and libraryName
                // both absent it reads "Missing required properties: arch libraryName".
                var missing = ""
                if (arch == null) {
                    missing = " arch"
                }
                if (libraryName == null) {
                    missing += " libraryName"
                }
                if (buildId == null) {
                    missing = Utils2.concat(missing, " buildId")
                }
                return if (missing.isNotEmpty()) {
                    throw IllegalStateException("Missing required properties:$missing")
                } else {
                    BuildIdInfo(arch, libraryName, buildId)
                }
            }
            8 -> {
                reader.beginObject()
                var filename: String? = null
                var c: ByteArray? = null
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "filename" -> {
                            filename = reader.nextString()
                                    ?: throw NullPointerException("Null filename")
                        }
                        "contents" -> {
                            // Flag 2 is Base64.NO_WRAP; malformed base64 makes decode throw
                            // IllegalArgumentException before any field check runs.
                            c = Base64.decode(reader.nextString(), 2)
                                    ?: throw NullPointerException("Null contents")
                        }
                        else -> {
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
                var missing = ""
                if (filename == null) {
                    missing = " filename"
                }
                if (c == null) {
                    missing += " contents"
                }
                return if (missing.isNotEmpty()) {
                    throw IllegalStateException("Missing required properties:$missing")
                } else {
                    ReportFile(filename, c)
                }
            }
            9 -> {
                // Unlike the other kinds, top-level fields go straight into a builder and no
                // missing-field check is done here, so build() alone decides what is required.
                val builder = RolloutAssignmentBuilder()
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "parameterKey" -> {
                            builder.parameterKey = reader.nextString()
                                    ?: throw NullPointerException("Null parameterKey")
                        }
                        "templateVersion" -> {
                            builder.templateVersion = reader.nextLong()
                        }
                        "rolloutVariant" -> {
                            // The nested rolloutVariant object is parsed inline, with its own
                            // required check for rolloutId and variantId before it is stored on
                            // the builder.
                            reader.beginObject()
                            var rolloutId: String? = null
                            var variantId: String? = null
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "variantId" -> {
                                        variantId = reader.nextString()
                                                ?: throw NullPointerException("Null variantId")
                                    }
                                    "rolloutId" -> {
                                        rolloutId = reader.nextString()
                                                ?: throw NullPointerException("Null rolloutId")
                                    }
                                    else -> {
                                        reader.skipValue()
                                    }
                                }
                            }
                            reader.endObject()
                            var missing = ""
                            if (rolloutId == null) {
                                missing = " rolloutId"
                            }
                            if (variantId == null) {
                                missing += " variantId"
                            }
                            if (missing.isNotEmpty()) {
                                throw IllegalStateException("Missing required properties:$missing")
                            }
                            builder.rolloutVariant = RolloutVariant(rolloutId, variantId)
                        }
                        "parameterValue" -> {
                            builder.parameterValue = reader.nextString()
                                    ?: throw NullPointerException("Null parameterValue")
                        }
                        else -> {
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
                return builder.build()
            }
            10 -> {
                reader.beginObject()
                var importance: Int? = null
                var name: String? = null
                var frames: List<*>? = null
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "frames" -> {
                            // Each array element is parsed by a new CaptionCodec(12); readFromJson
                            // has no branch for 12, so each element is parsed as a frame.
                            frames = ReportJsonTransform.parseArray(reader, CaptionCodec(12))
                                ?: throw NullPointerException("Null frames")
                        }
                        "name" -> {
                            name = reader.nextString()
                                    ?: throw NullPointerException("Null name")
                        }
                        "importance" -> {
                            importance = reader.nextInt()
                        }
                        else -> {
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
                // Starts as " name" and is cleared once a name was read, so the result matches the
                // other kinds' checks: with name present and importance missing, the message ends
                // with " importance".
                var missing = " name"
                if (name != null) {
                    missing = ""
                }
                if (importance == null) {
                    missing += " importance"
                }
                if (frames == null) {
                    missing = Utils2.concat(missing, " frames")
                }
                return if (missing.isNotEmpty()) {
                    throw IllegalStateException("Missing required properties:$missing")
                } else {
                    // importance!! holds here because a null importance already put it into
                    // missing and threw above.
                    ThreadInfo(importance!!, name, frames)
                }
            }
            11 -> {
                reader.beginObject()
                var baseAddress: Long? = null
                var size: Long? = null
                var name: String? = null
                var uuid: String? = null
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "name" -> {
                            name = reader.nextString()
                                    ?: throw NullPointerException("Null name")
                        }
                        "size" -> {
                            size = reader.nextLong()
                        }
                        "uuid" -> {
                            // uuid is optional: it is base64-decoded with NO_WRAP and read as
                            // UTF-8 text, and it stays null when absent, since the check below
                            // does not list it.
                            val bytes = Base64.decode(reader.nextString(), 2)
                            uuid = String(bytes, CrashReport.UTF_8)
                        }
                        "baseAddress" -> {
                            baseAddress = reader.nextLong()
                        }
                        else -> {
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
                var missing = ""
                if (baseAddress == null) {
                    missing = " baseAddress"
                }
                if (size == null) {
                    missing += " size"
                }
                if (name == null) {
                    missing = Utils2.concat(missing, " name")
                }
                return if (missing.isNotEmpty()) {
                    throw IllegalStateException("Missing required properties:$missing")
                } else {
                    // baseAddress and size are non-null here, because a null in either one already
                    // caused the throw above.
                    BinaryImage(name, uuid, baseAddress!!, size!!)
                }
            }
            else -> {
                // Any other kind, including the 12 used for thread frames, parses one stack frame.
                return ReportJsonTransform.parseFrame(reader)
            }
        }
    }
}
