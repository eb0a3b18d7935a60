/*
 * Stateless function that maps an Int-to-Int map entry to its key.
 */
package jp.co.weltalin.gyao.foundation.player

internal object EntryKeySelector : (Map.Entry<Int, Int>) -> Int
{
    override fun invoke(data: Map.Entry<Int, Int>): Int
    {
        return data.key
    }
}
