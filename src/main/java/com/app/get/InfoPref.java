package com.app.get;

/**
 * Type of Pref's fields for its info and button rows (header, about, version, help, cache and the
 * like). The rows themselves are built as PrefHost rows in buildPreferences, and no code assigns
 * or reads these fields, so the type needs no members.
 */
final class InfoPref {
}
