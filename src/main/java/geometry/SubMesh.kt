package geometry

/**
 * One drawable part of a projection mesh: the texture it samples, its GL draw mode, and per index
 * three position floats and two texture coordinates.
 */
class SubMesh(
    val textureId: Int,
    val mode: Int,
    val vertices: FloatArray,
    val textureCoords: FloatArray,
)
