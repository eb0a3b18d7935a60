package app.sync

/**
 * Batch de itens
 */
interface ItemBatch : Batch
