package A2

class d_2(initialExtras: c_2) : c_2() {

    /**
     * i is ignored; this starts from the entries of a_2.b.
     */
    constructor(i: Int) : this(a_2.b)

    init {
        a.putAll(initialExtras.a)
    }

    override fun a(key: b_2): Any? {
        return a.get(key)
    }

    /**
     * Stores [o] under [key], replacing any earlier value.
     */
    fun b(key: b_2, o: Any?) {
        a.put(key, o)
    }
}
