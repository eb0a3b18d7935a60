/*
 * Asks the GraphQL server for one content by id, turns the answer into nested data classes, and
 * can write those classes back out. The query's variables always carry contentId and logicaAgent,
 * while device and gamTargetSDK are sent only when their Input is defined, so the absent defaults
 * leave them out. Each nested class keeps a FIELDS array that both its reader (a companion invoke
 * or a constructor taking a ResponseReader) and its marshaller index, so reading and writing walk
 * the same fields in the same order. Fields that can hold several types are read as fragments
 * keyed on __typename.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import jp.co.weltalin.gyao.foundation.network.playback.gyao.type.CustomType
import jp.co.weltalin.gyao.foundation.network.playback.gyao.type.Device
import jp.co.weltalin.gyao.foundation.network.playback.gyao.type.GamTargetSDK
import jp.co.weltalin.gyao.foundation.network.playback.gyao.type.LogicaAgent
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The playback query: one content with its video, its in-stream ads and its tracking data.
 */
data class ContentQuery(
    val contentId: String,
    val logicaAgent: LogicaAgent,
    val device: Input<Device> = Input.absent(),
    val gamTargetSDK: Input<GamTargetSDK> = Input.absent()
) : Query<ContentQuery.Data, ContentQuery.Data, Operation.Variables> {

    @Transient
    private val variables = object : Operation.Variables() {
        // Only a defined Input adds its key. With the absent defaults the map holds just contentId
        // and logicaAgent, while a defined Input holding null adds its key with a null value.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["contentId"] = contentId
            this["logicaAgent"] = logicaAgent
            if (device.defined) this["device"] = device.value
            if (gamTargetSDK.defined) this["gamTargetSDK"] = gamTargetSDK.value
        }

        // Writes the same variables as valueMap in the same cases: contentId goes through the ID
        // scalar, and the enums go as their rawValue strings, with null for a defined Input that
        // has no value.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeCustom("contentId", CustomType.ID, contentId)
            writer.writeString("logicaAgent", logicaAgent.rawValue)
            if (device.defined) writer.writeString("device", device.value?.rawValue)
            if (gamTargetSDK.defined) writer.writeString("gamTargetSDK", gamTargetSDK.value?.rawValue)
        }
    }

    /**
     * The operation id, document and name are companion constants shared by every instance, so
     * only the variables differ between queries.
     */
    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    /**
     * The query's Data is also its wrapped result, so the answer passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataFieldMapper()

    /**
     * Parses a response body with this query's field mapper and the given scalar adapters, which
     * decide how the ID, URL and stream log scalars are read.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Wraps the bytes in an okio Buffer so that byte input takes the same path as a stream.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * Without adapters, both forms fall back to the default scalar adapters.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Builds the request body from the operation and its variables, and adds the document text
     * when withQueryDocument is true.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Defaults to sending the full document without automatic persisting, e.g.
     * composeRequestBody() becomes compose(this, false, true, DEFAULT).
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        composeRequestBody(false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

    /**
     * An image of the video. Its url is required, while width and height are read as null when the
     * server leaves them out.
     */
    data class Image(val __typename: String = "Image", val url: String, val width: Int?, val height: Int?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, url)
            writer.writeInt(FIELDS[2], width)
            writer.writeInt(FIELDS[3], height)
        }

        companion object {
            /**
             * The reader and the marshaller address fields by index, so moving an entry changes
             * which field each index means; index 1 must stay a custom type field for the casts.
             */
            private val FIELDS = arrayOf(
                typename(),
                ResponseField.forCustomType("url", "url", null, false, CustomType.URL, null),
                ResponseField.forInt("width", "width", null, true, null),
                ResponseField.forInt("height", "height", null, true, null))

            /**
             * The !! makes a missing __typename or url throw a NullPointerException instead of
             * building an Image.
             */
            operator fun invoke(reader: ResponseReader): Image = Image(
                reader.readString(FIELDS[0])!!,
                reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readInt(FIELDS[2]),
                reader.readInt(FIELDS[3]))
        }
    }

    /** Delivery by the video platform: its account and video ids. */
    data class AsBc(val __typename: String = "Bc", val accountId: String, val videoId: String) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], accountId)
            writer.writeString(FIELDS[2], videoId)
        }

        companion object {
            /**
             * Both ids are non-null string fields, so a null from the server fails at the !! in
             * invoke.
             */
            private val FIELDS = arrayOf(typename(), string("accountId"), string("videoId"))

            operator fun invoke(reader: ResponseReader): AsBc = AsBc(
                reader.readString(FIELDS[0])!!, reader.readString(FIELDS[1])!!, reader.readString(FIELDS[2])!!)
        }
    }

    /**
     * A delivery of any type: asBc is filled only when __typename is Bc, and otherwise it is null
     * and only the type name is kept.
     */
    data class Delivery(val __typename: String, val asBc: AsBc?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            // The fragment's fields are written into the same object as __typename, and only when
            // a Bc was read.
            asBc?.let { writer.writeFragment(it.marshaller()) }
        }

        companion object {
            private val FIELDS = arrayOf(typename(), fragment("Bc"))

            /**
             * readFragment checks FIELDS[1]'s type condition against the __typename and gives null
             * when they do not match.
             */
            operator fun invoke(reader: ResponseReader): Delivery =
                Delivery(reader.readString(FIELDS[0])!!, reader.readFragment(FIELDS[1], DeliveryAsBcReader))
        }
    }

    /**
     * The content's video: delivery is required, while duration and images may be null.
     */
    data class Video(
        val __typename: String = "Video",
        val id: String,
        val duration: Int?,
        val images: List<Image>?,
        val delivery: Delivery
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            // id is written through the ID scalar, which matches how invoke reads it.
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
            writer.writeInt(FIELDS[2], duration)
            writer.writeList(FIELDS[3], images, VideoImagesWriter)
            writer.writeObject(FIELDS[4], delivery.marshaller())
        }

        companion object {
            private val FIELDS = arrayOf(
                typename(),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                ResponseField.forInt("duration", "duration", null, true, null),
                ResponseField.forList("images", "images", null, true, null),
                ResponseField.forObject("delivery", "delivery", null, false, null))

            /**
             * filterNotNull drops null elements while a null list stays null, e.g. [image, null]
             * becomes [image]. Delivery is required and fails at the !! when it is null.
             */
            operator fun invoke(reader: ResponseReader): Video = Video(
                reader.readString(FIELDS[0])!!,
                reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readInt(FIELDS[2]),
                reader.readList(FIELDS[3], VideoImagesReader)?.filterNotNull(),
                reader.readObject(FIELDS[4], VideoDeliveryReader)!!)
        }
    }

    /** In-stream ads given as a VMAP document's address. */
    data class AsCatchupVmap(val __typename: String = "CatchupVmap", val vmapUrl: String) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, vmapUrl)
        }

        companion object {
            /**
             * vmapUrl is a required URL scalar, read as a String.
             */
            private val FIELDS = arrayOf(typename(), url("vmapUrl"))

            operator fun invoke(reader: ResponseReader): AsCatchupVmap = AsCatchupVmap(
                reader.readString(FIELDS[0])!!, reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!)
        }
    }

    /** One ad break: where it plays (preroll/midroll/postroll), at which second, and the requests that fill it. */
    data class Ad(
        val __typename: String = "YjAd",
        val location: String,
        val time: Int,
        val adRequests: List<AdRequest>
    ) {
        /**
         * Reads the fields in FIELDS order. time and adRequests are required, and null ad requests
         * are dropped from the list.
         */
        constructor(reader: ResponseReader) : this(
            reader.readString(FIELDS[0])!!,
            reader.readString(FIELDS[1])!!,
            reader.readInt(FIELDS[2])!!,
            reader.readList(FIELDS[3], AdRequestListReader)!!.filterNotNull())

        /**
         * Writes the four fields back in the order the constructor read them.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], location)
            writer.writeInt(FIELDS[2], time)
            writer.writeList(FIELDS[3], adRequests, AdRequestListWriter)
        }

        companion object {
            private val FIELDS = arrayOf(
                typename(),
                string("location"),
                ResponseField.forInt("time", "time", null, false, null),
                ResponseField.forList("adRequests", "adRequests", null, false, null))
        }
    }

    /** In-stream ads given as ad breaks. */
    data class AsYjAds(val __typename: String = "YjAds", val ads: List<Ad>) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeList(FIELDS[1], ads, AdListWriter)
        }

        companion object {
            private val FIELDS = arrayOf(typename(), ResponseField.forList("ads", "ads", null, false, null))

            /**
             * The ads list must be present, and null entries in it are dropped, so a list of [ad,
             * null, ad] yields two breaks.
             */
            operator fun invoke(reader: ResponseReader): AsYjAds =
                AsYjAds(reader.readString(FIELDS[0])!!, reader.readList(FIELDS[1], AdListReader)!!.filterNotNull())
        }
    }

    /**
     * An ad source of any type. At most one of asCatchupVmap and asYjAds is filled: the one whose
     * type name matches __typename.
     */
    data class Source(val __typename: String, val asCatchupVmap: AsCatchupVmap?, val asYjAds: AsYjAds?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            asCatchupVmap?.let { writer.writeFragment(it.marshaller()) }
            // Writes __typename and then the fields of whichever fragment was read; when neither
            // was read, only the type name is written.
            asYjAds?.let { writer.writeFragment(it.marshaller()) }
        }

        companion object {
            /**
             * A source of a type not listed here keeps only its __typename, and both of its
             * fragments are null.
             */
            private val FIELDS = arrayOf(typename(), fragment("CatchupVmap"), fragment("YjAds"))

            operator fun invoke(reader: ResponseReader): Source = Source(
                reader.readString(FIELDS[0])!!,
                reader.readFragment(FIELDS[1], SourceAsCatchupVmapReader),
                reader.readFragment(FIELDS[2], SourceAsYjAdsReader))
        }
    }

    /**
     * forcePlayback and source are required, so a null for either one fails at the !! while
     * reading.
     */
    data class InStreamAd(val __typename: String = "InStreamAd", val forcePlayback: Boolean, val source: Source) {
        constructor(reader: ResponseReader) : this(
            reader.readString(FIELDS[0])!!,
            reader.readBoolean(FIELDS[1])!!,
            reader.readObject(FIELDS[2], InStreamAdSourceReader)!!)

        /**
         * The source is written through its own marshaller, which adds only the fragment that was
         * read.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeBoolean(FIELDS[1], forcePlayback)
            writer.writeObject(FIELDS[2], source.marshaller())
        }

        companion object {
            private val FIELDS = arrayOf(
                typename(),
                ResponseField.forBoolean("forcePlayback", "forcePlayback", null, false, null),
                ResponseField.forObject("source", "source", null, false, null))
        }
    }

    /** Ad request of the ad platform for apps: a position (ad unit) and its placement category. */
    data class AsYjAdOnePfApp(val __typename: String = "YjAdOnePfApp", val adUnitId: String, val placementCategoryId: String?) {
        /**
         * placementCategoryId is the only nullable field here, so it is read without !!.
         */
        constructor(reader: ResponseReader) : this(
            reader.readString(FIELDS[0])!!, reader.readString(FIELDS[1])!!, reader.readString(FIELDS[2]))

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], adUnitId)
            writer.writeString(FIELDS[2], placementCategoryId)
        }

        companion object {
            private val FIELDS = arrayOf(
                typename(), string("adUnitId"), ResponseField.forString("placementCategoryId", "placementCategoryId", null, true, null))
        }
    }

    /** Programmatic ad request of the ad platform for apps: a position (ad unit) only. */
    data class AsYjAdOnePfProgrammaticApp(val __typename: String = "YjAdOnePfProgrammaticApp", val adUnitId: String) {
        /**
         * A programmatic request carries only the ad unit, read as a required string.
         */
        constructor(reader: ResponseReader) : this(reader.readString(FIELDS[0])!!, reader.readString(FIELDS[1])!!)

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], adUnitId)
        }

        companion object {
            private val FIELDS = arrayOf(typename(), string("adUnitId"))
        }
    }

    /** Ad request answered by a VAST document at url. */
    data class AsYjAdAmobee(val __typename: String = "YjAdAmobee", val url: String) {
        /**
         * url goes through the URL scalar and is required, so a null fails at the !!.
         */
        constructor(reader: ResponseReader) : this(
            reader.readString(FIELDS[0])!!, reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!)

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, url)
        }

        companion object {
            private val FIELDS = arrayOf(typename(), url("url"))
        }
    }

    /** Ad request answered by the ad manager's VAST document at url. */
    data class AsYjAdGam(val __typename: String = "YjAdGam", val url: String) {
        constructor(reader: ResponseReader) : this(
            reader.readString(FIELDS[0])!!, reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!)

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, url)
        }

        companion object {
            private val FIELDS = arrayOf(typename(), url("url"))
        }
    }

    /**
     * One ad request of any type. Each of the four fragment slots is filled only when __typename
     * names its type, so at most one of them is non-null.
     */
    data class AdRequest(
        val __typename: String,
        val asYjAdOnePfApp: AsYjAdOnePfApp?,
        val asYjAdOnePfProgrammaticApp: AsYjAdOnePfProgrammaticApp?,
        val asYjAdAmobee: AsYjAdAmobee?,
        val asYjAdGam: AsYjAdGam?
    ) {
        constructor(reader: ResponseReader) : this(
            reader.readString(FIELDS[0])!!,
            reader.readFragment(FIELDS[1], AsYjAdOnePfAppReader),
            reader.readFragment(FIELDS[2], AsYjAdOnePfProgrammaticAppReader),
            reader.readFragment(FIELDS[3], AsYjAdAmobeeReader),
            reader.readFragment(FIELDS[4], AsYjAdGamReader))

        /**
         * Writes __typename and then the fields of the fragment that was read, if any.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            asYjAdOnePfApp?.let { writer.writeFragment(it.marshaller()) }
            asYjAdOnePfProgrammaticApp?.let { writer.writeFragment(it.marshaller()) }
            asYjAdAmobee?.let { writer.writeFragment(it.marshaller()) }
            asYjAdGam?.let { writer.writeFragment(it.marshaller()) }
        }

        companion object {
            private val FIELDS = arrayOf(
                typename(), fragment("YjAdOnePfApp"), fragment("YjAdOnePfProgrammaticApp"), fragment("YjAdAmobee"), fragment("YjAdGam"))
        }
    }

    /** The playback log's stream id the beacons carry. */
    data class Tracking(val __typename: String = "Tracking", val streamLog: String?) {
        /**
         * streamLog uses the STREAMLOG custom scalar and may be null, so no !! follows its read.
         */
        constructor(reader: ResponseReader) : this(
            reader.readString(FIELDS[0])!!, reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField))

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, streamLog)
        }

        companion object {
            private val FIELDS = arrayOf(
                typename(), ResponseField.forCustomType("streamLog", "streamLog", null, true, CustomType.STREAMLOG, null))
        }
    }

    /**
     * The requested content: id, title and video are required, while inStreamAd and tracking may
     * be null.
     */
    data class Content(
        val __typename: String = "Content",
        val id: String,
        val title: String,
        val video: Video,
        val inStreamAd: InStreamAd?,
        val tracking: Tracking?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
            writer.writeString(FIELDS[2], title)
            writer.writeObject(FIELDS[3], video.marshaller())
            // A missing ad or tracking object is written as a null object through a null
            // marshaller.
            writer.writeObject(FIELDS[4], inStreamAd?.marshaller())
            writer.writeObject(FIELDS[5], tracking?.marshaller())
        }

        companion object {
            private val FIELDS = arrayOf(
                typename(),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                string("title"),
                ResponseField.forObject("video", "video", null, false, null),
                ResponseField.forObject("inStreamAd", "inStreamAd", null, true, null),
                ResponseField.forObject("tracking", "tracking", null, true, null))

            /**
             * Reads the six fields in FIELDS order; the two nullable objects are read without !!.
             */
            operator fun invoke(reader: ResponseReader): Content = Content(
                reader.readString(FIELDS[0])!!,
                reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readString(FIELDS[2])!!,
                reader.readObject(FIELDS[3], ContentVideoReader)!!,
                reader.readObject(FIELDS[4], InStreamAdReader),
                reader.readObject(FIELDS[5], TrackingReader))
        }
    }

    /** The answer; content is null when no content has the asked id. */
    data class Data(val content: Content?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(FIELDS[0], content?.marshaller())
        }

        companion object {
            /**
             * The content field's arguments are variable references built by variable(), so each
             * argument takes the query variable of that name; for example, id takes contentId.
             */
            private val FIELDS = arrayOf(
                ResponseField.forObject("content", "content", mapOf<String, Any>(
                    "id" to variable("contentId"),
                    "logicaAgent" to variable("logicaAgent"),
                    "device" to variable("device"),
                    "gamTargetSDK" to variable("gamTargetSDK")), true, null))

            /**
             * content is nullable, so an answer without it yields Data(null) instead of failing.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(reader.readObject(FIELDS[0], DataContentReader))
        }
    }

    companion object {
        const val OPERATION_ID = "content-playback-query-1"

        /**
         * In this raw string, ${'$'} puts a literal dollar sign, because a bare $ would start a
         * Kotlin template, and minify collapses the whitespace before the document is sent. Every
         * field that a reader asks for must be selected here.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            query Content(${'$'}contentId: ID!, ${'$'}logicaAgent: LogicaAgent!, ${'$'}device: Device, ${'$'}gamTargetSDK: GamTargetSDK) {
              content(id: ${'$'}contentId, logicaAgent: ${'$'}logicaAgent, device: ${'$'}device, gamTargetSDK: ${'$'}gamTargetSDK) {
                __typename id title
                video { __typename id duration images { __typename url width height } delivery { __typename ... on Bc { __typename accountId videoId } } }
                inStreamAd { __typename forcePlayback source { __typename
                  ... on CatchupVmap { __typename vmapUrl }
                  ... on YjAds { __typename ads { __typename location time adRequests { __typename
                    ... on YjAdOnePfApp { __typename adUnitId placementCategoryId }
                    ... on YjAdOnePfProgrammaticApp { __typename adUnitId }
                    ... on YjAdAmobee { __typename url }
                    ... on YjAdGam { __typename url } } } } } }
                tracking { __typename streamLog }
              }
            }
            """.trimIndent())

        /**
         * Matches the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "Content"
        }

        /**
         * Helpers for the FIELDS arrays: typename, string and url make non-null fields, so
         * nullable strings elsewhere use forString directly.
         */
        private fun typename() = ResponseField.forString("__typename", "__typename", null, false, null)
        private fun string(name: String) = ResponseField.forString(name, name, null, false, null)
        private fun url(name: String) = ResponseField.forCustomType(name, name, null, false, CustomType.URL, null)
        /**
         * A fragment spread: it uses the response name __typename with a type condition, so
         * reading it yields the fragment only for that type.
         */
        private fun fragment(type: String) = ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf(type))))
        /**
         * The argument shape that Apollo reads as a reference to a named query variable, e.g.
         * variable("device") points the device argument at the device variable.
         */
        private fun variable(name: String) = mapOf("kind" to "Variable", ResponseField.VARIABLE_NAME_KEY to name)
    }
}
