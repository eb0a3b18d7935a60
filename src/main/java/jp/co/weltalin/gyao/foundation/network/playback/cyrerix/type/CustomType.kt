/*
 * Maps the GraphQL scalars ID and StreamLog to kotlin.String, the class Apollo uses for values of
 * either type.
 */
package jp.co.weltalin.gyao.foundation.network.playback.cyrerix.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
    ID {
        override fun typeName() = "ID"

        override fun className() = "kotlin.String"
    },
    STREAMLOG {
        override fun className() = "kotlin.String"

        override fun typeName() = "StreamLog"
    }
}
