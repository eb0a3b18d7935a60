/*
 * Builds a horizontally scrolling carousel ad from AdData and reports loading, clicks and failures
 * to a CarouselListener. The constructor turns the ad's cards into CardData entries, adding a
 * trailing button card when the logo, button text and landing URL are all present. buildLayout
 * runs its body at most once. It sizes cards from the display width, stacks a RecyclerView, a
 * title and a CTA row in a vertical LinearLayout, and wires a CardAdapter whose callbacks feed the
 * listener. setColorPalette restyles whichever of those views already exist, and
 * onInterceptTouchEvent stops ancestors from taking horizontal drags.
 */
package ads.carousel

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ads.carousel.AuctionCarouselLayoutManager
import melbevia.util.DensityUtils
import ad.image.CardAdapter
import ad.image.CardViewHolder
import ad.image.CarouselSnapHelper
import ad.image.ViewStyler
import error.ErrorInfo
import log.Logger
import math.MathUtil
import model.AdData
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * オークションモードのカルーセル広告を表示する ViewGroup。
 *
 * ## Programmatic API
 * - [buildLayout]: CarouselData に基づいて UI を構築する
 */
class AuctionCarouselView @JvmOverloads constructor(
    context: Context,
    private val adData: AdData,
    private val listener: CarouselListener,
    private val widthPx: Int? = null,
) : FrameLayout(context) {

    /** タッチスロップ（スクロールジェスチャーの検出閾値） */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /** カードデータリスト */
    val cardDataList = mutableListOf<CardData>()

    /** メモリクラスからキャッシュサイズを算出 */
    private val cacheSize: Int = run {
        // Cache budget is 7.1% of the app's memory class in bytes. For example, a memoryClass of
        // 256 MB gives 268,435,456 × 0.071 ≈ 19,058,917, rounded by MathUtil.round, and the result
        // is passed to CardAdapter.
        val cacheCoefficient = 0.071
        val mbToBytes = 1024 * 1024
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // With no ActivityManager available, a fixed byte count is used instead.
        if (am == null) {
            1_690_000
        } else {
            MathUtil.round(am.memoryClass * mbToBytes * cacheCoefficient)
        }
    }

    /** カルーセルのコンテンツ領域（カード + タイトル + CTA） */
    private lateinit var contentView: LinearLayout

    /** カードを表示する RecyclerView */
    private lateinit var recyclerView: RecyclerView

    /**
     * Stays null until buildLayout or setColorPalette sets it. Because buildLayout only fills it
     * when it is null, a palette set before buildLayout takes precedence over the CarouselData
     * colors.
     */
    private var colorPalette: ColorPalette? = null

    /** カードアダプター */
    private var adapter: CardAdapter? = null

    /** カルーセルレイアウトマネージャー */
    private var layoutManager: AuctionCarouselLayoutManager? = null

    private var snapHelper: CarouselSnapHelper? = null

    private var titleView: TextView? = null

    private var ctaLayout: LinearLayout? = null

    private var descriptionView: TextView? = null

    private var iconView: ImageView? = null

    /** カード画像の読み込み状態を管理するフラグ */
    private var loadedFlags = 0

    /** 広告読み込み完了の通知済みフラグ */
    private var listenerNotified = false

    /**
     * Start point of the current gesture, recorded on ACTION_DOWN and used on ACTION_MOVE to
     * measure the drag vector.
     */
    private var downX = 0f
    private var downY = 0f

    init {
        // Android 10以上でシステムダークモードを無効化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }

        // カードデータの事前構築
        val cards = adData.carouselCards
        // An empty or missing card list reports failure during construction and leaves
        // cardDataList empty; buildLayout then reports the same failure again.
        if (cards.isNullOrEmpty()) {
            val error = ErrorInfo(
                109,
                "Failed to create AuctionCarouselView because data is invalid"
            )
            listener.onFailed(this, error)
        } else {
            // Each card keeps its source position as its index, and null title, image URL or
            // landing URL become empty strings.
            cards.forEachIndexed { index, card ->
                cardDataList.add(
                    CardData(
                        index,
                        card.title ?: "",
                        card.imageUrl ?: "",
                        card.lpUrl ?: ""
                    )
                )
            }
            // ボタン情報が揃っていれば、ボタンカードを追加
            val logoImageUrl = adData.logoImageUrl
            val lpButtonText = adData.lpButtonText
            val lpUrl = adData.lpUrl
            // The button card is appended only if all three values are non-blank. Its index is the
            // current list size, so it follows the last ad card, and it uses the button text as
            // its title and the logo as its image.
            if (logoImageUrl.isNullOrBlank().not() && lpButtonText.isNullOrBlank().not() && lpUrl.isNullOrBlank().not()) {
                cardDataList.add(
                    CardData(
                        cardDataList.size,
                        lpButtonText!!,
                        logoImageUrl!!,
                        lpUrl!!
                    )
                )
            }
        }
    }

    /**
     * Programmatic APIからレイアウトを構築する。
     */
    fun buildLayout(carouselData: CarouselData) {
        // A second call only logs a warning, so the view tree and the adapter are never built
        // twice.
        if (layoutBuilt) {
            Logger.warn("YJAuctionCarouselView has already executed buildLayout.", null)
            return
        }
        // The flag is set before any failure check, so a call that fails on empty data or a
        // missing width cannot be retried.
        layoutBuilt = true

        if (cardDataList.isEmpty()) {
            val error = ErrorInfo(
                109,
                "Failed to create AuctionCarouselView because data is invalid"
            )
            listener.onFailed(this, error)
            return
        }

        if (colorPalette == null) {
            colorPalette = ColorPalette(
                carouselData.backgroundColor,
                carouselData.strokeColor,
                carouselData.cardTextColor,
                carouselData.pressedColor,
                carouselData.titleTextColor,
                carouselData.isDarkMode,
                carouselData.cardTextColors
            )
        }

        // 表示幅からカードサイズを算出
        val deviceWidth = widthPx ?: (context as? Activity)?.window?.decorView?.width ?: run {
            val error = ErrorInfo(
                121,
                "Failed to create AuctionCarouselView because window size is null"
            )
            listener.onFailed(this, error)
            return
        }
        // A ratio of zero or less falls back to 1.3.
        val ratio = if (adData.carouselRatio <= 0.0) 1.3 else adData.carouselRatio
        // Card height is the usable width divided by the ratio. For example, a width of 1080 with
        // the margin and 8 dp converting to 72 px in total gives 1008 / 1.3 ≈ 775.
        val cardHeight = MathUtil.round(
            (deviceWidth - DensityUtils.toPixels(context, carouselData.horizontalMargin) - DensityUtils.toPixels(context, 8)) / ratio
        )
        val min = DensityUtils.toPixels(context, 16 + 10 * carouselData.cardTextLines)
        val max = DensityUtils.toPixels(context, 16 + 20 * carouselData.cardTextLines)
        // The height is clamped to a range that grows with cardTextLines. If min and max convert
        // to 108 and 168 px, the 775 from the example above becomes 168.
        val cardMaxHeight = if (cardHeight < min) min else if (cardHeight > max) max else cardHeight

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(colorPalette!!.backgroundColor)

        val regionView = LinearLayout(context).apply {
            this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            setPadding(0, 0, 0, DensityUtils.toPixels(context, carouselData.bottomPadding))
            gravity = Gravity.RIGHT
            orientation = LinearLayout.VERTICAL
        }

        recyclerView = RecyclerView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setBackgroundColor(colorPalette!!.backgroundColor)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Each time a fling or snap starts settling, the adapter refreshes its cards.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        this@AuctionCarouselView.adapter?.refresh()
                    }
                }
            })
        }

        // The snap helper receives the card count, including any button card.
        snapHelper = CarouselSnapHelper(cardDataList.size).apply {
            attachToRecyclerView(recyclerView)
        }

        // The layout params passed here replace the ones set in the apply block, so the
        // RecyclerView fills the width and height offered by regionView.
        regionView.addView(
            recyclerView,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        )

        regionView.addView(
            TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(DensityUtils.toPixels(context, carouselData.horizontalMargin), 0, 0, 0)
                    // The title is pinned to the left, overriding regionView's right gravity, and
                    // indented by the same horizontal margin used in the card-height calculation.
                    this.gravity = Gravity.LEFT
                }

                typeface = Typeface.SANS_SERIF
                maxLines = 1
                setLineSpacing(carouselData.titleTextSize, 0f)
                includeFontPadding = false

                text = adData.carouselTitle
                setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.toPixels(context, carouselData.titleTextSize).toFloat())
                setTextColor(colorPalette!!.titleTextColor)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    isFallbackLineSpacing = false
                }
            }.also { titleView = it }
        )

        regionView.addView(
            LinearLayout(context).apply {
                val height = DensityUtils.toPixels(context, 13)
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height).apply {
                    setMargins(0, DensityUtils.toPixels(context, 3), DensityUtils.toPixels(context, carouselData.horizontalMargin), DensityUtils.toPixels(context, 3))
                }
                orientation = LinearLayout.HORIZONTAL
                this.gravity = Gravity.RIGHT
                // Tapping anywhere on the CTA row reports ctaClickUrl, not a card URL.
                setOnClickListener { listener.onCtaClicked(this@AuctionCarouselView, adData.ctaClickUrl) }
            }.also { layout ->
                layout.addView(
                    TextView(context).apply {
                        setPadding(0, 0, DensityUtils.toPixels(context, 4), 0)

                        setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.toPixels(context, 13).toFloat())
                        typeface = Typeface.SANS_SERIF
                        maxLines = 1
                        setLineSpacing(carouselData.titleTextSize, 0f)
                        includeFontPadding = false

                        text = adData.ctaText

                        // The CTA text colour depends only on isDarkMode, not on any palette
                        // colour; setColorPalette applies the same rule again.
                        setTextColor(if (colorPalette!!.isDarkMode) Color.parseColor("#e6e6e6") else Color.parseColor("#000000"))

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            isFallbackLineSpacing = false
                        }
                    }.also { descriptionView = it }
                )
                layout.addView(
                    ImageView(context).apply {
                        val value: Int = DensityUtils.toPixels(context, 13)
                        layoutParams = ViewGroup.LayoutParams(value, value)
                        setImageBitmap(if (colorPalette!!.isDarkMode) adData.ctaIconDark else adData.ctaIconLight)
                    }.also { iconView = it }
                )
                ViewStyler.applyCtaStyle(layout, colorPalette!!.pressedColor)
                ctaLayout = layout
            }
        )

        contentView = regionView
        addView(regionView)

        // The layout manager receives the same width that was used to size the cards.
        layoutManager = AuctionCarouselLayoutManager(context, RecyclerView.HORIZONTAL, deviceWidth)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                // An 8 dp gap is added after every card except the last, matching the 8 dp
                // subtracted in the card-height calculation.
                if (itemPosition != cardDataList.lastIndex) {
                    outRect.right = DensityUtils.toPixels(context, 8)
                }
            }
        })

        adapter = CardAdapter(
            context,
            cardMaxHeight,
            carouselData,
            cardDataList,
            colorPalette!!,
            cacheSize
        ).apply {
            setCardListener(object : CardAdapter.CardAdapterListener {
                override fun onImageLoaded(imageIndex: Int) {
                    // onLoaded fires at most once per view; callbacks that arrive after that are
                    // ignored.
                    if (listenerNotified) return
                    // Only positions 0 and 1 set bits; loads at any other position change nothing.
                    when (imageIndex) {
                        0 -> loadedFlags = loadedFlags or FIRST_CARD_LOADED
                        1 -> loadedFlags = loadedFlags or SECOND_CARD_LOADED
                    }

                    val currentList = this@AuctionCarouselView.cardDataList
                    val allLoaded = (loadedFlags and FIRST_CARD_LOADED) != 0 && (loadedFlags and SECOND_CARD_LOADED) != 0

                    // 1枚の場合は first 読み込み完了で通知
                    val shouldNotify = (currentList.size == 1 && (loadedFlags and FIRST_CARD_LOADED) != 0)
                            || (currentList.size >= 2 && allLoaded)

                    if (!shouldNotify) return

                    listenerNotified = true
                    this@AuctionCarouselView.listener.onLoaded(this@AuctionCarouselView)
                }

                override fun onCardClicked(index: Int) {
                    // The index comes from the adapter and must be a valid position in
                    // cardDataList, or the lookup throws.
                    val item = this@AuctionCarouselView.cardDataList[index]
                    this@AuctionCarouselView.listener.onCardClicked(this@AuctionCarouselView, index, item.url)
                }
            })
        }
        recyclerView.adapter = adapter

        // 背景色適用
        contentView.setBackgroundColor(colorPalette!!.backgroundColor)
        recyclerView.setBackgroundColor(colorPalette!!.backgroundColor)
    }

    private var layoutBuilt = false



    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = event.x - downX
                val moveY = event.y - downY

                val length = sqrt((moveX * moveX + moveY * moveY).toDouble())                  // 移動ベクトルの長さ
                // atan2 returns a value in −π..π, so the absolute value in degrees lies in 0..180.
                // A drag of (10, 3) gives about 16.7° and counts as horizontal, while (3, 10)
                // gives about 73.3° and does not.
                val radian = atan2((event.y - downY).toDouble(), (event.x - downX).toDouble())  // 移動ベクトルの角度（ラジアン）
                val degree = abs(Math.toDegrees(radian))                                        // 移動ベクトルの角度（度）

                // 移動した距離がタッチスロップを超え、横スクロールした場合は親に伝搬させない
                if (length >= touchSlop && (degree < 45 || 135 < degree)) {
                    // Once a drag of at least touchSlop lies within 45° of the horizontal axis,
                    // ancestors are asked not to intercept the rest of the gesture.
                    requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        // This view never claims the gesture itself; the drag still reaches the RecyclerView.
        return super.onInterceptTouchEvent(event)
    }

    /** 色パレットを動的に変更する */
    fun setColorPalette(palette: ColorPalette) {
        // A new ColorPalette is built from the argument's fields and stored, while the adapter
        // receives the argument itself.
        colorPalette = ColorPalette(
            palette.backgroundColor,
            palette.strokeColor,
            palette.cardTextColor,
            palette.pressedColor,
            palette.titleTextColor,
            palette.isDarkMode,
            palette.cardTextColors,
        )
        if (::contentView.isInitialized) contentView.setBackgroundColor(palette.backgroundColor)

        val cardAdapter = adapter
        // The cards are restyled only after buildLayout has created the adapter, snap helper and
        // layout manager. Called earlier, this method just stores the palette and updates any
        // views that exist.
        if (cardAdapter != null && snapHelper != null && layoutManager != null) {
            recyclerView.setBackgroundColor(palette.backgroundColor)
            cardAdapter.updateColorPalette(palette)

            // 表示中のカードを個別に更新
            for (index in 0..cardDataList.size) {
                // Positions that are not currently laid out return null and are skipped; views the
                // adapter binds later receive the new palette through updateColorPalette.
                val holder = recyclerView.findViewHolderForLayoutPosition(index)
                (holder?.itemView as? CardViewHolder)?.let { card ->
                    card.backgroundView.setBackgroundColor(palette.backgroundColor)
                    card.cardView.setStrokeColor(palette.strokeColor)
                    // A card uses the first cardTextColors pair whose first value equals its
                    // position. For example, with pairs (1, red) and (1, blue), card 1 gets red
                    // and every other card gets cardTextColor.
                    card.titleView.setTextColor(palette.cardTextColors?.firstOrNull { it.first == index }?.second ?: palette.cardTextColor)
                    // カードのスタイル更新
                    ViewStyler.applyCardStyle(card.backgroundView, palette.pressedColor)
                }
            }
        }
        // テキストカラー更新
        titleView?.setTextColor(palette.titleTextColor)
        ctaLayout?.let { ViewStyler.applyCtaStyle(it, palette.pressedColor) }
        // The CTA text colour and icon are switched with the same rule that buildLayout uses.
        if (palette.isDarkMode) {
            descriptionView?.setTextColor(Color.parseColor("#e6e6e6"))
            iconView?.setImageBitmap(adData.ctaIconDark)
        } else {
            descriptionView?.setTextColor(Color.parseColor("#000000"))
            iconView?.setImageBitmap(adData.ctaIconLight)
        }
    }

    /** アダプターに表示の更新を通知する */
    fun refreshCards() {
        // Does nothing before buildLayout creates the adapter.
        adapter?.refresh()
    }

    companion object {
        /**
         * Bit flags combined into loadedFlags to track the first two card images: 1 for position 0
         * and 2 for position 1.
         */
        private const val FIRST_CARD_LOADED = 1 shl 0
        private const val SECOND_CARD_LOADED = 1 shl 1
    }
}
