package app.sync

/**
 * Item sincronizado
 */
interface Item
