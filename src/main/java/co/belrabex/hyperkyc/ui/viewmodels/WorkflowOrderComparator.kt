/*
 * Sorts documents by the number mapped to each id; with {a:2, b:1}, b comes before a.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.KycDocument

class WorkflowOrderComparator(private val orderById: Map<String, Int>) :
    Comparator<KycDocument> {
    override fun compare(o1: KycDocument, o2: KycDocument): Int {
        // An id missing from the map yields null, which compareValues treats as less than any
        // number, so unmapped documents sort first and compare equal to each other.
        return compareValues(orderById[o1.id], orderById[o2.id])
    }
}
