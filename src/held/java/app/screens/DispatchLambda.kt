/*
 * Runs one of many small actions against a stored target, chosen by an integer kind, so a single
 * function class can serve as the callback for many unrelated objects. invoke switches on kind,
 * casts target to the type that branch expects, and either mutates that object's state holders
 * (returning Unit) or computes and returns a value. Several branches advance a question list held
 * by a view model, one scans jar and directory resources and parses zip central directories, and
 * one drains changed-scope sets under a lock. The kind given at construction must match the
 * target's type, because each branch casts without checking; any kind not listed falls through to
 * the final branch.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import app.compose.image.ScopedFlow
import app.media.ImageRequest
import app.navigation.ActionViewModel
import app.navigation.AuxiliaryScreenViewModel
import app.navigation.ClickActionViewModel
import app.navigation.ClickActionViewModelAlt
import app.navigation.ScreenStateViewModel
import app.navigation.EmailViewModel
import app.navigation.SplashViewModel
import app.navigation.WalkthroughViewModel
import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.concurrent.CancellationException

/**
 * kind is read only by invoke; a target whose type doesn't match its kind fails at the branch's
 * cast, and only the kind 3 cast accepts a null target.
 */
class DispatchLambda(
    val kind: Int,
    val target: Any?
) : () -> Any? {

    /**
     * Fixes kind to 9 with composer as target, so invoke reaches the branch that throws
     * NullPointerException without reading target.
     */
    constructor(composer: B0.u_2, holder: B0.h0_2) : this(9, composer)

    /**
     * Branches that exist for their side effects return Unit; only the value-producing kinds hand
     * back something a caller can use.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val self = target as ActionViewModel
                if (!self.isDialogVisible()) {
                    (self.dialogVisible).value = true
                }
                // pendingCount is the index of the next question; with 3 items and pendingCount 2,
                // item 2 is shown and pendingCount becomes 3, so the next call takes the else
                // branch.
                if (self.pendingCount < self.items.size) {
                    val question = self.items[self.pendingCount] as RapidFireQuestionModel
                    // A null bubble stays null, and a null timer or title inside it stays null;
                    // missing question fields become an empty id or text and a duration of 0.
                    val bubble = (self.error).value as ChatBubble2Model?
                    (self.error).value = bubble?.copy(
                        timer = bubble.timer?.let {
                            it.copy(
                                id = question.questionId ?: "",
                                duration = question.duration ?: 0
                            )
                        },
                        title = bubble.title?.let { it.copy(text = question.question ?: "") }
                    )
                    // Incremented only after the bubble is updated, so the next call reads the
                    // following question.
                    self.pendingCount++
                } else {
                    (self.dialogVisible).value = false
                    (self.confirmed).value = false
                }
                return Unit
            }
            1 -> {
                (target as AuxiliaryScreenViewModel).bottomSheetVisible.value = false
                return Unit
            }
            2 -> {
                val self = target as EmailViewModel
                self.viewModelScope.launch {
                    kotlinx.coroutines.delay(500)
                }
                self.navigationEvent.value = null
                return Unit
            }
            3 -> {
                // Hides the software keyboard through the controller's text input service
                (target as k1.M0_2?)?.let {
                    ((it as k1.n0_2).a.a as x1.w_2).a(x1.u_2.HideKeyboard)
                }
                return Unit
            }
            4 -> {
                // Same stepping logic as kind 0, but driven by pageIndex and message, and the
                // finished state clears isSaving and isVideoSaved.
                val self = target as ClickActionViewModel
                if (!self.isSavingActive()) {
                    (self.isSaving).value = true
                }
                if (self.pageIndex < self.items.size) {
                    val question = self.items[self.pageIndex] as RapidFireQuestionModel
                    val bubble = (self.message).value as ChatBubble2Model?
                    (self.message).value = bubble?.copy(
                        timer = bubble.timer?.let {
                            it.copy(
                                id = question.questionId ?: "",
                                duration = question.duration ?: 0
                            )
                        },
                        title = bubble.title?.let { it.copy(text = question.question ?: "") }
                    )
                    self.pageIndex++
                } else {
                    (self.isSaving).value = false
                    (self.isVideoSaved).value = false
                }
                return Unit
            }
            5 -> {
                (target as ScreenStateViewModel).state.value = null
                return Unit
            }
            6 -> {
                (target as SplashViewModel).navigationEvent.value = null
                return Unit
            }
            7 -> {
                // Identical stepping to kind 4, applied to ClickActionViewModelAlt.
                val self = target as ClickActionViewModelAlt
                if (!self.isSavingActive()) {
                    (self.isSaving).value = true
                }
                if (self.pageIndex < self.items.size) {
                    val question = self.items[self.pageIndex] as RapidFireQuestionModel
                    val bubble = (self.message).value as ChatBubble2Model?
                    (self.message).value = bubble?.copy(
                        timer = bubble.timer?.let {
                            it.copy(
                                id = question.questionId ?: "",
                                duration = question.duration ?: 0
                            )
                        },
                        title = bubble.title?.let { it.copy(text = question.question ?: "") }
                    )
                    self.pageIndex++
                } else {
                    (self.isSaving).value = false
                    (self.isVideoSaved).value = false
                }
                return Unit
            }
            8 -> {
                val self = target as WalkthroughViewModel
                self.mutableScreenResult.value = null
                self.viewModelScope.launch {
                    kotlinx.coroutines.delay(300L)
                }
                return Unit
            }
            9 -> throw NullPointerException()
            10 -> {
                val self = target as B0.t0_2
                // Items are grouped by layerId alone when garmentPair is null, otherwise by a Y_2
                // of both, so equal layerIds with different pairs fall into separate sets.
                // Example: (L1,null), (L1,P), (L1,null) gives L1 → {first, third} and Y_2(L1,P) →
                // {second}.
                val result = HashMap<Any, MutableSet<Any>>()
                for (i in 0 until self.a.size) {
                    val item = self.a[i] as B0.Z_2
                    val garmentPair = item.b
                    val layerId = item.a
                    val key: Any = when (garmentPair) {
                        null -> layerId
                        else -> B0.Y_2(layerId, garmentPair)
                    }
                    // Each key gets its set on first sight; because values are sets, an item equal
                    // to one already present is not added twice.
                    result.getOrPut(key) { mutableSetOf<Any>() }.add(item)
                }
                return result
            }
            11 -> {
                val self = target as B0.J0_2
                val continuation = synchronized(self.b) {
                    self.t().also {
                        // The check runs after t() has returned, so when the state is at or below
                        // ShuttingDown that result is discarded and a CancellationException
                        // carrying self.d as its cause is thrown instead.
                        if ((self.r.value as B0.B0_2) <= B0.B0_2.ShuttingDown) {
                            throw CancellationException("Recomposer shutdown; frame clock awaiter will never resume").apply {
                                initCause(self.d)
                            }
                        }
                    }
                }
                // Resumed outside the synchronized block, so the resumed code doesn't run while
                // self.b is held; a null result resumes nothing.
                continuation?.resumeWith(kotlin.Result.success(Unit))
                return Unit
            }
            12 -> {
                val self = target as B1.b_2
                // Delegates to self.a.B with the current value's a only when that a differs from
                // T0.f_2.c and T0.f_2.e rejects it; every other case yields null.
                if ((self.c.value as T0.f_2).a != T0.f_2.c && !T0.f_2.e((self.c.value as T0.f_2).a)) {
                    return self.a.B((self.c.value as T0.f_2).a)
                }
                return null
            }
            13 -> {
                val self = target as H1.z_2
                // True only when both h(self) and popupContentSize are non-null.
                return H1.z_2.h(self) != null && self.popupContentSize != null
            }
            14 -> {
                target as H3.w_2
                return H3.K_2()
            }
            15 -> {
                (target as H3.J_2).l()
                return Unit
            }
            16 -> {
                val self = target as I9.g_2
                // Only resource roots with the file protocol are kept, each paired with self.c and
                // its path; any other protocol is dropped.
                val resourceUrls = self.b.getResources("").toList().mapNotNull {
                    if (it.protocol == "file") {
                        self.c to c8.a_2.v(File(it.toURI()))
                    } else {
                        null
                    }
                }
                // Jar roots are found through their manifest entries; URLs not starting with
                // jar:file: are skipped.
                val jarResources = self.b.getResources("META-INF/MANIFEST.MF").toList().mapNotNull {
                    val urlString = it.toString()
                    if (!urlString.startsWith("jar:file:")) {
                        return@mapNotNull null
                    }
                    val bangIndex = kotlin.text.v_2.B(urlString, "!", 6)
                    if (bangIndex == -1) {
                        return@mapNotNull null
                    }
                    // substring(4, ...) drops the four-character jar: prefix and stops at
                    // bangIndex, so for jar:file:/a.jar!/META-INF/MANIFEST.MF the result is
                    // file:/a.jar.
                    val diskFileUrl = urlString.substring(4, bangIndex)
                    val jarFile = c8.a_2.v(File(URI.create(diskFileUrl)))
                    val predicate = I9.f_2.a
                    val jarFS = self.c.k(jarFile).use { handle ->
                        // Scan backwards for the end of central directory record
                        var scanOffset = handle.size() - 22
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + handle.size())
                        }
                        // The comment length field is 16 bits, so the record cannot start more
                        // than 64 KiB before the last possible position; for a 1000-byte file
                        // scanOffset is 978 and stopOffset is 0.
                        val stopOffset = Math.max(scanOffset - 65536L, 0L)
                        var record: D.q_2
                        var commentByteCount: Int
                        while (true) {
                            val eocdSource = H9.b_2.c(handle.b(scanOffset))
                            try {
                                // When the end record signature matches at this offset, its fields
                                // are read; otherwise the source is closed and the scan steps one
                                // byte back.
                                if (eocdSource.k0() == 101010256) {
                                    val diskNumber = eocdSource.d().toInt() and 0xffff
                                    val diskWithCentralDir = eocdSource.d().toInt() and 0xffff
                                    val entryCount = (eocdSource.d().toInt() and 0xffff).toLong()
                                    // Non-zero disk numbers, or entry counts that differ between
                                    // this disk and the whole archive, mean a multi-disk archive,
                                    // which is rejected.
                                    if (entryCount != (eocdSource.d().toInt() and 0xffff).toLong() || diskNumber != 0 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    // The four skipped bytes lie between the entry counts and the
                                    // central directory offset; the offset and comment length are
                                    // masked to read as unsigned.
                                    eocdSource.d0(4L)
                                    val centralDirectoryOffset = eocdSource.k0().toLong() and 0xffffffffL
                                    commentByteCount = eocdSource.d().toInt() and 0xffff
                                    record = D.q_2(entryCount, commentByteCount, centralDirectoryOffset)
                                    eocdSource.g(commentByteCount)
                                    break
                                }
                            } finally {
                                eocdSource.close()
                            }
                            // Each failed match moves back one byte until stopOffset is passed, at
                            // which point the file is declared not a zip.
                            scanOffset--
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }
                        // A zip64 locator, when present, replaces the record read above
                        val zip64LocatorOffset = scanOffset - 20
                        if (zip64LocatorOffset > 0L) {
                            H9.b_2.c(handle.b(zip64LocatorOffset)).use { locatorSource ->
                                if (locatorSource.k0() == 117853008) {
                                    val diskWithCentralDir = locatorSource.k0()
                                    val zip64EocdOffset = locatorSource.t0()
                                    // More than one disk in the locator, or a non-zero central
                                    // directory disk, is treated as a spanned archive.
                                    if (locatorSource.k0() != 1 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    H9.b_2.c(handle.b(zip64EocdOffset)).use { zip64Source ->
                                        val signature = zip64Source.k0()
                                        if (signature != 101075792) {
                                            throw IOException(
                                                "bad zip: expected " + I9.k_2.b(101075792) + " but was " + I9.k_2.b(signature)
                                            )
                                        }
                                        // Twelve bytes lie between the signature and the disk
                                        // numbers in the zip64 record, and eight more before the
                                        // directory offset.
                                        zip64Source.d0(12L)
                                        val diskNumber = zip64Source.k0()
                                        val diskWithCentralDirStart = zip64Source.k0()
                                        val entryCount = zip64Source.t0()
                                        if (entryCount != zip64Source.t0() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        zip64Source.d0(8L)
                                        val centralDirectoryOffset = zip64Source.t0()
                                        // commentByteCount is carried over from the classic end
                                        // record, since the zip64 fields read here don't replace
                                        // it.
                                        record = D.q_2(entryCount, commentByteCount, centralDirectoryOffset)
                                    }
                                }
                            }
                        }
                        val centralDirectoryOffset = record.c
                        val entries = ArrayList<I9.h_2>()
                        // Entries are read in order from the central directory; only those
                        // accepted by predicate are kept, and any whose recorded offset reaches
                        // into the directory aborts the read.
                        H9.b_2.c(handle.b(centralDirectoryOffset)).use { directorySource ->
                            var index = 0L
                            while (index < record.b) {
                                val entry = I9.k_2.c(directorySource)
                                if (entry.g >= centralDirectoryOffset) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                if (predicate.invoke(entry)) {
                                    entries.add(entry)
                                }
                                index++
                            }
                        }
                        // The handle is closed by use once this value is built, so everything
                        // needed later must already be in entries.
                        H9.Q_2(jarFile, self.c, I9.k_2.a(entries))
                    }
                    jarFS to I9.g_2.e
                }
                // File-based roots come first in the result, followed by one entry per jar.
                return resourceUrls + jarResources
            }
            17 -> {
                val self = target as L0.b_2
                val resolver = self.a
                // Fails with IllegalArgumentException before calling the resolver if d is still
                // null.
                val resolutionIndex = self.d ?: throw IllegalArgumentException("Value should be initialized")
                return (resolver.b as (L0.b_2, Any) -> Any?)(self, resolutionIndex)
            }
            18 -> {
                do {
                    val self = target as M0.z_2
                    synchronized(self.f) {
                        // The flag c blocks a nested pass over the same maps, which the lock alone
                        // would not stop because JVM monitors are reentrant for the thread holding
                        // them.
                        if (!self.c) {
                            self.c = true
                            try {
                                val scopeMaps = self.f
                                val count = scopeMaps.c
                                val content = scopeMaps.a
                                for (index in 0 until count) {
                                    val scopeMap = content[index] as M0.y
                                    val changed = scopeMap.g
                                    val elements = changed.b
                                    val metadata = changed.a
                                    // Each metadata word covers eight slots and the final word is
                                    // not a slot group, so lastGroup is metadata.size - 2; an
                                    // array of size 1 gives -1 and skips the scan.
                                    val lastGroup = metadata.size - 2
                                    // Each metadata word holds 8 slots; a low byte below 0x80 marks an occupied slot
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        while (true) {
                                            var slots = metadata[group]
                                            // The masked value keeps a byte's high bit only where
                                            // that byte has its high bit set and its lowest bit
                                            // clear; when all eight bytes qualify, the group holds
                                            // no occupied slot and is skipped.
                                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // Gives 8 for every group before lastGroup and 7 for
                                                // lastGroup itself; with lastGroup 1, group 0 scans
                                                // 8 slots and group 1 scans 7.
                                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until slotCount) {
                                                    if ((slots and 0xffL) < 128L) {
                                                        // Slot s of group g maps to element index g*8 + s;
                                                        // shifting slots right by 8 brings the next slot's
                                                        // byte into the low position.
                                                        scopeMap.a.invoke(elements[(group shl 3) + slot])
                                                    }
                                                    slots = slots shr 8
                                                }
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Called after every slot of this map has been handed to its
                                    // callback.
                                    changed.d()
                                }
                            } finally {
                                self.c = false
                            }
                        }
                    }
                } while (M0.z_2.a(target as M0.z_2))
                return Unit
            }
            19 -> {
                val self = target as N4.c_2
                return N4.b_2(self)
            }
            20 -> {
                (target as S0.z_2).J0()
                return Unit
            }
            21 -> {
                val self = target as Y0.J_2
                // Increments only when s equals the current value; with s 4 and e() 4 it becomes
                // 5, while s 3 leaves it at 4.
                if (self.s == self.i.e()) {
                    self.i.g(self.i.e() + 1)
                }
                return Unit
            }
            22 -> {
                return (target as androidx.fragment.app.E_2).getDefaultViewModelCreationExtras()
            }
            23 -> {
                val self = target as androidx.lifecycle.s0_2
                // The lookup uses the fixed key androidx.lifecycle.internal.SavedStateHandlesVM
                // together with the h0_2 class.
                return Q6.n_2(self, androidx.lifecycle.e0_2())
                    .u(androidx.lifecycle.h0_2::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM")
            }
            24 -> {
                return (target as d1.d_2).c
            }
            25 -> {
                return (target as d1.g_2).J0()
            }
            26 -> {
                val self = target as h0.n0_2
                // True only when both b() and c.value equal PostExit.
                return self.b() == animation.I_2.PostExit && self.c.value == animation.I_2.PostExit
            }
            27 -> {
                return h0.c0_2.h((target as coroutines.G_2).coroutineContext)
            }
            28 -> {
                val self = target as h1.e0_2
                val layoutRoot = self.a()
                val root = layoutRoot.a
                val rootSubcompositionsState = root.o()
                // Runs only when the count in w differs from the size of root.o(); each placeable
                // in f then gets d set to true, and P is called only if root.G0.d is false.
                if (layoutRoot.w != rootSubcompositionsState.size) {
                    for ((_, placeable) in layoutRoot.f) {
                        placeable.d = true
                    }
                    if (!root.G0.d) {
                        androidx.compose.ui.node.a_2.P(root, false, 3)
                    }
                }
                return Unit
            }
            else -> {
                val self = target as ScopedFlow
                return self.imageRequestLazy.value as ImageRequest
            }
        }
    }
}
