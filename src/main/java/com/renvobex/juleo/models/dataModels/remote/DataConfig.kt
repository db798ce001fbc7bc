package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonClass

/**
 * The "data_config" object of ApiData. No caller reads any of its keys, so it carries none;
 * DataConfigJsonAdapter skips its content.
 */
@JsonClass(generateAdapter = true)
class DataConfig
