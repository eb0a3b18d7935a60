package app.sync

/**
 * Lote sincronizado
 */
interface Batch
