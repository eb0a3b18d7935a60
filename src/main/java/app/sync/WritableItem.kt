package app.sync

/**
 * Item de escrita
 */
interface WritableItem : Item
