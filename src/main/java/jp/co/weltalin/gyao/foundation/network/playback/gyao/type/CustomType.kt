/*
 * Maps the GraphQL scalars ID, StreamLog and URL to kotlin.String for Apollo; typeName is the
 * schema name and className the Kotlin class.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
    ID {
        override fun typeName() = "ID"

        override fun className() = "kotlin.String"
    },
    STREAMLOG {
        override fun className() = "kotlin.String"

        override fun typeName() = "StreamLog"
    },
    URL {
        override fun className() = "kotlin.String"

        override fun typeName() = "URL"
    }
}
