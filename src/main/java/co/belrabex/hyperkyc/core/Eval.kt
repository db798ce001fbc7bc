package co.belrabex.hyperkyc.core

/**
 * Evaluates a workflow rule, e.g. `'IN' == 'IN' && 21 >= 18`, to true or false. Operands are quoted
 * strings, numbers and true/false/yes/no; operators are `== != < <= > >= && || !` and brackets. A
 * bare operand is true when it is true, "true" or "yes". Numbers compare by value, everything
 * else as text. A rule that does not parse is false.
 */
fun eval(expression: String): Boolean = runCatching { RuleParser(expression).parse() }.getOrDefault(false)

private class RuleParser(private val text: String) {
    private var pos = 0

    fun parse(): Boolean {
        val result = truth(or())
        skipSpaces()
        require(pos == text.length) { "unexpected '${text.substring(pos)}'" }
        return result
    }

    private fun or(): Any? {
        var left = and()
        while (accept("||")) {
            val right = and()
            left = truth(left) || truth(right)
        }
        return left
    }

    private fun and(): Any? {
        var left = not()
        while (accept("&&")) {
            val right = not()
            left = truth(left) && truth(right)
        }
        return left
    }

    private fun not(): Any? = if (!peek("!=") && accept("!")) !truth(not()) else comparison()

    private fun comparison(): Any? {
        val left = operand()
        for (op in listOf("==", "!=", "<=", ">=", "<", ">")) {
            if (accept(op)) return compare(left, op, operand())
        }
        return left
    }

    private fun operand(): Any? {
        skipSpaces()
        require(pos < text.length) { "operand expected" }
        val c = text[pos]
        return when {
            c == '(' -> { pos++; or().also { require(accept(")")) { "')' expected" } } }
            c == '\'' || c == '"' -> {
                val end = text.indexOf(c, pos + 1)
                require(end > 0) { "unterminated string" }
                text.substring(pos + 1, end).also { pos = end + 1 }
            }
            else -> {
                val start = pos
                while (pos < text.length && (text[pos].isLetterOrDigit() || text[pos] in "._-")) pos++
                require(pos > start) { "operand expected at $start" }
                val word = text.substring(start, pos)
                when (word) {
                    "true", "yes" -> true
                    "false", "no" -> false
                    "null" -> null
                    else -> word.toDoubleOrNull() ?: word
                }
            }
        }
    }

    private fun compare(left: Any?, op: String, right: Any?): Boolean {
        val l = number(left)
        val r = number(right)
        if (l != null && r != null) {
            return when (op) {
                "==" -> l == r; "!=" -> l != r; "<" -> l < r; "<=" -> l <= r; ">" -> l > r; else -> l >= r
            }
        }
        val ls = text(left)
        val rs = text(right)
        return when (op) {
            "==" -> ls == rs; "!=" -> ls != rs; "<" -> ls < rs; "<=" -> ls <= rs; ">" -> ls > rs; else -> ls >= rs
        }
    }

    private fun number(value: Any?): Double? = when (value) {
        is Double -> value
        is String -> value.trim().toDoubleOrNull()
        else -> null
    }

    private fun text(value: Any?): String = when (value) {
        null -> ""
        true -> "yes"
        false -> "no"
        is Double -> if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
        else -> value.toString()
    }

    private fun truth(value: Any?): Boolean = value == true || value == "true" || value == "yes"

    private fun skipSpaces() {
        while (pos < text.length && text[pos].isWhitespace()) pos++
    }

    private fun peek(token: String): Boolean {
        skipSpaces()
        return text.startsWith(token, pos)
    }

    private fun accept(token: String): Boolean = peek(token).also { if (it) pos += token.length }
}
