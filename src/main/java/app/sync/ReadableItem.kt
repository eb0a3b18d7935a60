package app.sync

/**
 * Item de leitura
 */
interface ReadableItem : Item
