package app.logging

/**
 * One target of the user-action log: its section ([sec]) and link ([slk]) names.
 */
interface AdItem {
    val sec: String
    val slk: String
}
