/*
 * Keeps DeeplinkTokenCallback records keyed by key() in insertion order and merges a record whose
 * key is already stored into the stored one.
 */
package cache.normalized

class RecordStore {
    private val records: MutableMap<String, DeeplinkTokenCallback> = LinkedHashMap()

    fun mergeRecord(apolloRecord: DeeplinkTokenCallback): Set<String> {
        // For a known key this returns that record's mergeWith result; a new key is stored and
        // yields an empty set.
        return records[apolloRecord.key()]?.mergeWith(apolloRecord) ?: run {
            records[apolloRecord.key()] = apolloRecord
            emptySet()
        }
    }

    fun getRecords(): Collection<DeeplinkTokenCallback> {
        // Returns a list copy of the values, in insertion order.
        return records.values.toList()
    }
}
