package app.screens

/**
 * Saved pager positions, keyed by the pager's parent id and then by the pager's id; a pager's
 * entry is dropped when it leaves composition (DisposableAction kind 13).
 */
var pagerPositions: Map<String, Map<String, Int>> = emptyMap()
