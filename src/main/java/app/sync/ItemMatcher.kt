package app.sync

/**
 * Interface para comparação de itens
 */
interface ItemMatcher {

    /**
     * Verifica se os dois itens correspondem
     *
     * @return true se correspondem, false caso contrário
     */
    fun matches(local: Item, remote: Item): Boolean
}
