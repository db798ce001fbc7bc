package projection

import geometry.SubMesh

/** A projection mesh of a spherical video: its sub-meshes in stream order. */
class Mesh(val subMeshes: Array<SubMesh?>)
