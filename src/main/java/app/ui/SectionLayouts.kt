/*
 * Builds full-screen skeleton placeholders out of light-gray rounded blocks, and parses projection
 * mesh boxes from a byte payload. Each section composable stacks PaddedSpacer blocks in a padded
 * Column, sizes them through scaledHeight and scaledWidth, and uses weighted spacers to push
 * trailing content such as LoadingIndicator to the bottom. Each block runs its own shimmer
 * animation from shimmerEffect. parseMeshes is separate from the UI: it validates a header, may
 * inflate the payload, and then walks size-prefixed boxes, decoding each mesh box with a bit
 * reader into vertex and sub-mesh arrays.
 */
package app.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import geometry.SubMesh
import projection.Mesh
import java.util.zip.Inflater
import kotlin.math.sin

/**
 * Placeholder with two title lines, a large block and a row of two blocks at the bottom.
 */
@Composable
fun ProfileFormSection() {
    // Outer padding of 16 on both axes applies to every child, so blocks sized with fillMaxWidth
    // stop 16 short of each screen edge.
    Column(
        modifier = Modifier.fillMaxSize()
            .padding(horizontal = scaledWidth(16.0), vertical = scaledHeight(16.0))
    ) {
        // The 48 top gap matches the first spacer of the other sections, so titles line up when
        // one placeholder replaces another.
        Spacer(Modifier.height(scaledHeight(48.0)))
        PaddedSpacer(Modifier.height(scaledHeight(35.0)).width(scaledWidth(300.0)))
        Spacer(Modifier.height(scaledHeight(8.0)))
        PaddedSpacer(Modifier.height(scaledHeight(35.0)).width(scaledWidth(250.0)))
        Spacer(Modifier.height(scaledHeight(32.0)))
        PaddedSpacer(Modifier.height(scaledHeight(161.0)).fillMaxWidth(), 12.dp)
        // The weighted spacer takes all height left over in the Column, which pins the following
        // Row to the bottom edge.
        Spacer(Modifier.weight(1f))
        Row {
            PaddedSpacer(Modifier.height(scaledHeight(53.0)).width(scaledWidth(112.0)), 12.dp)
            Spacer(Modifier.width(scaledWidth(8.0)))
            // The left block has a fixed 112 width and the gap is 8, so weight(1f) gives this pill
            // everything that remains in the Row's width.
            PaddedSpacer(Modifier.height(scaledHeight(53.0)).weight(1f), 200.dp)
        }
    }
}

/**
 * Placeholder with a header row and three stacked cards, the lower ones faded.
 */
@Composable
fun CardListSection() {
    Column(
        modifier = Modifier.fillMaxSize()
            .padding(vertical = scaledHeight(16.0), horizontal = scaledWidth(16.0))
    ) {
        Spacer(Modifier.height(scaledHeight(48.0)))
        // Vertical centering aligns the 22-high pill with the 35-high title block, leaving about
        // 6.5 above and below it.
        Row(verticalAlignment = Alignment.CenterVertically) {
            PaddedSpacer(Modifier.height(scaledHeight(35.0)).width(scaledWidth(120.0)))
            Spacer(Modifier.weight(1f))
            PaddedSpacer(Modifier.height(scaledHeight(22.0)).width(scaledWidth(89.0)), 100.dp)
        }
        Spacer(Modifier.height(scaledHeight(44.0)))
        PaddedSpacer(Modifier.height(scaledHeight(202.0)).fillMaxWidth(), 12.dp)
        Spacer(Modifier.height(scaledHeight(12.0)))
        // The alpha modifier comes before PaddedSpacer's clip and shimmer, so the whole card
        // fades, highlight included, to half strength here and to 0.3 on the next card.
        PaddedSpacer(Modifier.height(scaledHeight(202.0)).fillMaxWidth().alpha(0.5f), 12.dp)
        Spacer(Modifier.height(scaledHeight(12.0)))
        PaddedSpacer(Modifier.height(scaledHeight(202.0)).fillMaxWidth().alpha(0.3f), 12.dp)
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Placeholder with a header row, a full-width banner, a text block and a bottom button.
 */
@Composable
fun HeaderSection() {
    // Only vertical padding is applied here, so the banner below can span the full screen width;
    // the Row and inner Column add their own 16 horizontal padding back.
    Column(
        modifier = Modifier.fillMaxSize().padding(vertical = scaledHeight(16.0))
    ) {
        Spacer(Modifier.height(scaledHeight(48.0)))
        Row(modifier = Modifier.padding(horizontal = scaledWidth(16.0))) {
            PaddedSpacer(Modifier.height(scaledHeight(40.0)).width(scaledWidth(40.0)))
            Spacer(Modifier.weight(1f))
            PaddedSpacer(Modifier.height(scaledHeight(40.0)).width(scaledWidth(123.0)), 100.dp)
        }
        Spacer(Modifier.height(scaledHeight(8.0)))
        // A corner radius of zero keeps the edge-to-edge banner square.
        PaddedSpacer(Modifier.height(scaledHeight(202.0)).fillMaxWidth(), 0.dp)
        Spacer(Modifier.height(scaledHeight(32.0)))
        Column(modifier = Modifier.padding(horizontal = scaledWidth(16.0))) {
            PaddedSpacer(Modifier.height(scaledHeight(38.0)).width(scaledWidth(200.0)), 12.dp)
            Spacer(Modifier.height(scaledHeight(8.0)))
            PaddedSpacer(Modifier.height(scaledHeight(20.0)).width(scaledWidth(131.0)), 12.dp)
            Spacer(Modifier.height(scaledHeight(24.0)))
            PaddedSpacer(Modifier.height(scaledHeight(112.0)).fillMaxWidth(), 12.dp)
            Spacer(Modifier.height(scaledHeight(8.0)))
        }
        // The weighted spacer absorbs the free height so LoadingIndicator sits at the bottom,
        // above the 16 of bottom padding.
        Spacer(Modifier.weight(1f))
        LoadingIndicator()
    }
}

/**
 * Placeholder with two title lines, a large block and a bottom button.
 */
@Composable
fun ActionSection() {
    // The top part is the same block sequence as ProfileFormSection; only the bottom differs, with
    // a full-width button in place of the two-block row.
    Column(
        modifier = Modifier.fillMaxSize()
            .padding(horizontal = scaledWidth(16.0), vertical = scaledHeight(16.0))
    ) {
        Spacer(Modifier.height(scaledHeight(48.0)))
        PaddedSpacer(Modifier.height(scaledHeight(35.0)).width(scaledWidth(300.0)))
        Spacer(Modifier.height(scaledHeight(8.0)))
        PaddedSpacer(Modifier.height(scaledHeight(35.0)).width(scaledWidth(250.0)))
        Spacer(Modifier.height(scaledHeight(32.0)))
        PaddedSpacer(Modifier.height(scaledHeight(161.0)).fillMaxWidth(), 12.dp)
        Spacer(Modifier.weight(1f))
        LoadingIndicator()
    }
}

/**
 * Full-width pill placeholder for a button.
 */
@Composable
fun LoadingIndicator() {
    // Clip comes before background so the gray fill takes the pill outline, and shimmerEffect
    // comes last so the drawn highlight is clipped to that outline too.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(200.dp))
            .background(Color.LightGray)
            .height(scaledHeight(56.0))
            .fillMaxWidth()
            .shimmerEffect()
    )
}

/**
 * Placeholder with three text lines, a row of two blocks and a bottom button.
 */
@Composable
fun ContentSection() {
    Column(
        modifier = Modifier.fillMaxSize()
            .padding(horizontal = scaledWidth(16.0), vertical = scaledHeight(16.0))
    ) {
        Spacer(Modifier.height(scaledHeight(48.0)))
        PaddedSpacer(Modifier.height(scaledHeight(35.0)).width(scaledWidth(250.0)))
        Spacer(Modifier.height(scaledHeight(12.0)))
        PaddedSpacer(Modifier.height(scaledHeight(35.0)).width(scaledWidth(150.0)))
        Spacer(Modifier.height(scaledHeight(8.0)))
        PaddedSpacer(Modifier.height(scaledHeight(18.0)).width(scaledWidth(300.0)))
        Spacer(Modifier.height(scaledHeight(24.0)))
        Row {
            PaddedSpacer(Modifier.height(scaledHeight(53.0)).width(scaledWidth(112.0)), 12.dp)
            Spacer(Modifier.width(scaledWidth(8.0)))
            PaddedSpacer(Modifier.height(scaledHeight(53.0)).weight(1f), 12.dp)
        }
        // The weighted spacer and then a fixed 8 put at least 8 of space above the button even
        // when there is no free height left.
        Spacer(Modifier.weight(1f))
        Spacer(Modifier.height(scaledHeight(8.0)))
        LoadingIndicator()
    }
}

/**
 * Placeholder with a header row and two stacked blocks.
 */
@Composable
fun SummarySection() {
    Column(
        modifier = Modifier.fillMaxSize()
            .padding(vertical = scaledHeight(16.0), horizontal = scaledWidth(16.0))
    ) {
        Spacer(Modifier.height(scaledHeight(48.0)))
        // The Row holds a 160-wide block, a weighted gap and a 40-by-40 square; the gap grows so
        // the square sits at the right edge.
        Row(verticalAlignment = Alignment.CenterVertically) {
            PaddedSpacer(Modifier.height(scaledHeight(40.0)).width(scaledWidth(160.0)))
            Spacer(Modifier.weight(1f))
            PaddedSpacer(Modifier.height(scaledHeight(40.0)).width(scaledWidth(40.0)))
        }
        Spacer(Modifier.height(scaledHeight(44.0)))
        PaddedSpacer(Modifier.height(scaledHeight(106.0)).fillMaxWidth(), 12.dp)
        Spacer(Modifier.height(scaledHeight(16.0)))
        PaddedSpacer(Modifier.height(scaledHeight(373.0)).fillMaxWidth(), 12.dp)
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Placeholder with two title lines, a block beside two stacked blocks and a bottom button.
 */
@Composable
fun InfoSection() {
    Column(
        modifier = Modifier.fillMaxSize()
            .padding(horizontal = scaledWidth(16.0), vertical = scaledHeight(16.0))
    ) {
        Spacer(Modifier.height(scaledHeight(48.0)))
        PaddedSpacer(Modifier.height(scaledHeight(35.0)).width(scaledWidth(300.0)))
        Spacer(Modifier.height(scaledHeight(8.0)))
        PaddedSpacer(Modifier.height(scaledHeight(35.0)).width(scaledWidth(250.0)))
        Spacer(Modifier.height(scaledHeight(32.0)))
        // Both children of the Row carry weight(1f), so after the 8 gap each takes half of the
        // remaining width.
        Row {
            PaddedSpacer(Modifier.height(scaledHeight(213.0)).weight(1f), 12.dp)
            Spacer(Modifier.width(scaledWidth(8.0)))
            // The right column is fixed to the same 213 height as its sibling, and the weight(1f)
            // on each inner block splits that height into two equal parts around the gap.
            Column(modifier = Modifier.weight(1f).height(scaledHeight(213.0))) {
                PaddedSpacer(Modifier.weight(1f).fillMaxWidth(), 12.dp)
                Spacer(Modifier.height(scaledWidth(8.0)))
                PaddedSpacer(Modifier.weight(1f).fillMaxWidth(), 12.dp)
            }
        }
        Spacer(Modifier.weight(1f))
        LoadingIndicator()
    }
}

/**
 * Placeholder with a header row and three stacked blocks, the lower two faded.
 */
@Composable
fun TwoRowSection() {
    Column(
        modifier = Modifier.fillMaxSize()
            .padding(vertical = scaledHeight(16.0), horizontal = scaledWidth(16.0))
    ) {
        Spacer(Modifier.height(scaledHeight(48.0)))
        Row(verticalAlignment = Alignment.CenterVertically) {
            PaddedSpacer(Modifier.height(scaledHeight(40.0)).width(scaledWidth(120.0)))
            Spacer(Modifier.weight(1f))
            PaddedSpacer(Modifier.height(scaledHeight(40.0)).width(scaledWidth(40.0)))
        }
        Spacer(Modifier.height(scaledHeight(44.0)))
        PaddedSpacer(Modifier.height(scaledHeight(136.0)).fillMaxWidth(), 12.dp)
        Spacer(Modifier.height(scaledHeight(16.0)))
        // Both lower blocks use alpha 0.5 while the top block stays at full strength.
        PaddedSpacer(Modifier.height(scaledHeight(97.0)).fillMaxWidth().alpha(0.5f), 12.dp)
        Spacer(Modifier.height(scaledHeight(12.0)))
        PaddedSpacer(Modifier.height(scaledHeight(195.0)).fillMaxWidth().alpha(0.5f), 12.dp)
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Placeholder with a thin progress line, two title lines, a large block and a bottom button.
 */
@Composable
fun FooterSection() {
    Column(
        modifier = Modifier.fillMaxSize()
            .padding(horizontal = scaledWidth(16.0), vertical = scaledHeight(16.0))
    ) {
        // The 18 gap, 4-high line and 26 gap add up to 48, the same top offset the other sections
        // use before their first title block.
        Spacer(Modifier.height(scaledHeight(18.0)))
        PaddedSpacer(Modifier.height(scaledHeight(4.0)).fillMaxWidth())
        Spacer(Modifier.height(scaledHeight(26.0)))
        PaddedSpacer(Modifier.height(scaledHeight(35.0)).width(scaledWidth(300.0)))
        Spacer(Modifier.height(scaledHeight(8.0)))
        PaddedSpacer(Modifier.height(scaledHeight(35.0)).width(scaledWidth(250.0)))
        Spacer(Modifier.height(scaledHeight(32.0)))
        PaddedSpacer(Modifier.height(scaledHeight(220.0)).fillMaxWidth(), 12.dp)
        Spacer(Modifier.weight(1f))
        LoadingIndicator()
    }
}

/**
 * Placeholder with a header row, an icon, a full-width banner, a block and a bottom button.
 */
@Composable
fun DetailSection() {
    Column(
        modifier = Modifier.fillMaxSize().padding(vertical = scaledHeight(16.0))
    ) {
        Spacer(Modifier.height(scaledHeight(48.0)))
        Row(modifier = Modifier.padding(horizontal = scaledWidth(16.0))) {
            PaddedSpacer(Modifier.height(scaledHeight(40.0)).width(scaledWidth(40.0)))
            Spacer(Modifier.weight(1f))
            PaddedSpacer(Modifier.height(scaledHeight(40.0)).width(scaledWidth(123.0)), 100.dp)
        }
        Spacer(Modifier.height(scaledHeight(8.0)))
        PaddedSpacer(
            Modifier.height(scaledHeight(40.0)).width(scaledWidth(40.0))
                .padding(horizontal = scaledHeight(16.0))
        )
        // This banner starts directly below the icon square with no spacer, and its zero radius
        // keeps it square-cornered.
        PaddedSpacer(Modifier.height(scaledHeight(202.0)).fillMaxWidth(), 0.dp)
        Spacer(Modifier.height(scaledHeight(32.0)))
        PaddedSpacer(Modifier.height(scaledHeight(161.0)).fillMaxWidth(), 12.dp)
        Spacer(Modifier.weight(1f))
        LoadingIndicator()
    }
}

/**
 * Rounded shimmering placeholder block.
 */
@Composable
fun PaddedSpacer(modifier: Modifier = Modifier, cornerRadius: Dp = 8.dp) {
    // The caller's modifier comes first, so its size, weight and alpha sit outside the clip; the
    // rounded clip and the gray fill then take whatever size the caller chose.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color.LightGray)
            .shimmerEffect()
    )
}

/**
 * Reads the mesh boxes of a projection payload, inflating it first when it is compressed.
 * Returns null when the payload is malformed.
 */
fun parseMeshes(input: ParsableByteArray): ArrayList<Mesh>? {
    // source points at input unless the payload is compressed, in which case it is replaced by the
    // inflated buffer; the box walk below reads only from source.
    var source = input
    // A nonzero first byte rejects the payload before any further reads.
    if (input.readUnsignedByte() != 0) {
        return null
    }
    input.skipBytes(7)
    val encoding = input.readInt()
    if (encoding == 1684433976) { // "dfl8": deflate-compressed payload
        source = ParsableByteArray()
        // Passing true gives a raw deflate stream with no zlib header or checksum.
        val inflater = Inflater(true)
        val inflated = try {
            Util.inflate(input, source, inflater)
        } finally {
            // end() runs in finally so the inflater's native resources are freed even if inflation
            // throws.
            inflater.end()
        }
        if (!inflated) {
            return null
        }
    } else if (encoding != 1918990112) { // "raw ": uncompressed payload
        return null
    }
    // The list is nullable because any malformed box discards every mesh already read; the whole
    // call then returns null instead of a partial list.
    var meshes: ArrayList<Mesh>? = ArrayList()
    var position = source.position
    val limit = source.limit()
    while (position < limit) {
        // Each box starts with a four-byte length counted from the box start; for example, a box
        // at 20 with length 100 gives next = 120.
        val next = source.readInt() + position
        // Rejecting next <= position stops a zero or negative length from looping forever, and
        // next > limit rejects a box that runs past the data.
        if (next <= position || next > limit) {
            meshes = null
            break
        }
        // Boxes of any other type are skipped whole by jumping to next.
        if (source.readInt() != 1835365224) { // "mesh"
            source.setPosition(next)
            position = next
            continue
        }
        // The labelled run block lets any check inside return null for this mesh, which the code
        // after it turns into a null result for the whole call.
        val mesh: Mesh? = run readMesh@{
            val coordinateCount = source.readInt()
            // The counts are capped so that a corrupt header cannot force huge array allocations.
            if (coordinateCount < 0 || coordinateCount > 10000) {
                return@readMesh null
            }
            val coordinates = FloatArray(coordinateCount)
            for (i in 0 until coordinateCount) {
                coordinates[i] = Float.fromBits(source.readInt())
            }
            val vertexCount = source.readInt()
            if (vertexCount < 0 || vertexCount > 32000) {
                return@readMesh null
            }
            val log2 = Math.log(2.0)
            // Indices are stored as zig-zag deltas, which need one bit more than the count. For
            // example, 3 coordinates give ceil(log2(6)) = 3 bits per delta.
            val coordinateBits = Math.ceil(Math.log(coordinateCount * 2.0) / log2).toInt()
            // The bit reader works on the same backing array but keeps its own position, starting
            // at the byte reader's current offset; the byte reader does not move while bits are
            // read.
            val bits = ParsableBitArray(source.data, source.data.size)
            bits.setPosition(source.position * 8)
            val vertices = FloatArray(vertexCount * 5)
            // Each of the five vertex components keeps its own previous index, and these carry
            // over from vertex to vertex.
            val lastIndices = IntArray(5)
            var vertexOffset = 0
            for (vertex in 0 until vertexCount) {
                for (component in 0 until 5) {
                    // Zig-zag encoded delta to the previous index of this component.
                    val encoded = bits.readBits(coordinateBits)
                    // Zig-zag decoding maps even codes to non-negative values and odd codes to
                    // negative ones. For example, 4 gives 2 and 5 gives -3, and the result is
                    // added to this component's previous index.
                    val index = ((encoded shr 1) xor -(encoded and 1)) + lastIndices[component]
                    // This bounds check keeps a corrupt delta from indexing outside coordinates.
                    if (index >= coordinateCount || index < 0) {
                        return@readMesh null
                    }
                    vertices[vertexOffset] = coordinates[index]
                    lastIndices[component] = index
                    vertexOffset++
                }
            }
            // Rounding up to a byte boundary moves a bit position of 13 to 16; the sub-mesh count
            // starts on a whole byte.
            bits.setPosition((bits.getPosition() + 7) and 7.inv())
            val subMeshCount = bits.readBits(32)
            // Every sub-mesh header takes 48 bits, so the count cannot exceed what the data holds.
            val remainingBits = source.data.size.toLong() * 8 - bits.getPosition()
            if (subMeshCount < 0 || subMeshCount.toLong() * 48 > remainingBits) {
                return@readMesh null
            }
            val subMeshes = arrayOfNulls<SubMesh>(subMeshCount)
            for (subMesh in 0 until subMeshCount) {
                val textureId = bits.readBits(8)
                val mode = bits.readBits(8)
                val indexCount = bits.readBits(32)
                if (indexCount < 0 || indexCount > 128000) {
                    return@readMesh null
                }
                // Sub-mesh indices select whole vertices, so the width depends on vertexCount. For
                // example, 100 vertices give ceil(log2(200)) = 8 bits.
                val indexBits = Math.ceil(Math.log(vertexCount * 2.0) / log2).toInt()
                val positions = FloatArray(indexCount * 3)
                val textureCoords = FloatArray(indexCount * 2)
                // The delta chain restarts at 0 for each sub-mesh, unlike lastIndices, which
                // persists across all vertices of the mesh.
                var vertexIndex = 0
                for (i in 0 until indexCount) {
                    val encoded = bits.readBits(indexBits)
                    vertexIndex = ((encoded shr 1) xor -(encoded and 1)) + vertexIndex
                    if (vertexIndex < 0 || vertexIndex >= vertexCount) {
                        return@readMesh null
                    }
                    // From each five-float vertex, the first three floats are copied into
                    // positions and the last two into textureCoords.
                    val positionOffset = i * 3
                    val vertexStart = vertexIndex * 5
                    positions[positionOffset] = vertices[vertexStart]
                    positions[positionOffset + 1] = vertices[vertexStart + 1]
                    positions[positionOffset + 2] = vertices[vertexStart + 2]
                    val textureOffset = i * 2
                    textureCoords[textureOffset] = vertices[vertexStart + 3]
                    textureCoords[textureOffset + 1] = vertices[vertexStart + 4]
                }
                subMeshes[subMesh] = SubMesh(textureId, mode, positions, textureCoords)
            }
            Mesh(subMeshes)
        }
        if (mesh == null) {
            meshes = null
            break
        }
        // The !! cannot fail here, because meshes is set to null only right before a break.
        meshes!!.add(mesh)
        // The byte reader has not moved during the bit reads, so jumping to next is what puts it
        // at the following box.
        source.setPosition(next)
        position = next
    }
    return meshes
}

/**
 * Sweeps an animated highlight across the content.
 */
fun Modifier.shimmerEffect(): Modifier {
    val angle = 270f
    val durationMillis = 1000
    val delayMillis = 500
    // composed lets each element that uses the modifier call remember-based APIs and get its own
    // animation.
    return composed {
        val transition = rememberInfiniteTransition()
        // Each cycle holds at 0 for the 500 ms delay, then sweeps linearly to 1 over 1000 ms, and
        // Restart jumps straight back to 0, for a 1500 ms period.
        val progress by transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = durationMillis, delayMillis = delayMillis, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            )
        )
        drawWithContent {
            drawContent()
            // The band's start moves from -width at progress 0 to +width at progress 1. At
            // progress 0.5 it starts at 0, so the band covers the element exactly.
            val sweep = size.width * 2f * progress - size.width
            // With angle 270, sin is -1 and tilt equals -height, so the gradient runs up and to
            // the right.
            val tilt = size.height * sin(Math.toRadians(angle.toDouble())).toFloat()
            // drawContent has already run, so this translucent white band is painted over the gray
            // fill. Outside the band the gradient ends are transparent and leave the content
            // unchanged.
            drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(Color.Transparent, Color.White.copy(alpha = 0.6f), Color.Transparent),
                    start = Offset(sweep, 0f),
                    end = Offset(sweep + size.width, tilt)
                )
            )
        }
    }
}
