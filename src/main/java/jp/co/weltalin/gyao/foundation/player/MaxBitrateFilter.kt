/*
 * Predicate keeping map entries whose value does not exceed maxBitrate; equal values pass.
 */
package jp.co.weltalin.gyao.foundation.player

internal class MaxBitrateFilter(private val maxBitrate: Int) : (Map.Entry<Int, Int>) -> Boolean
{
    override fun invoke(data: Map.Entry<Int, Int>): Boolean
    {
        return maxBitrate >= data.value
    }
}
