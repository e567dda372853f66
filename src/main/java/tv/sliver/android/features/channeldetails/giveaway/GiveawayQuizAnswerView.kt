/*
 * Draws one quiz choice as a row: its text, a thumbnail, its coin count, background colors and a
 * partial fill bar, all chosen from the quiz status and from whether this choice is the user's or
 * the correct one. setModel picks background resources in a when on the status. It then waits for
 * the pre-draw pass to size the fill, because only then is the row's own width known. The row is
 * clickable only when the quiz is open and the user has not chosen yet, and a click sends
 * quizChoice to listener.
 */
package tv.sliver.android.features.channeldetails.giveaway

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import com.bumptech.glide.Glide
import tv.sliver.android.R
import tv.sliver.android.models.game.Quiz
import tv.sliver.android.models.game.QuizzChoice
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.NumberHelper

class GiveawayQuizAnswerView(context: Context) : RelativeLayout(context) {

    interface Listener {
        fun onQuizChoiceClick(choice: QuizzChoice)
    }

    var listener: Listener? = null
    /**
     * Smallest fill width in pixels, read from a dimension in init, so a choice at zero percent
     * still gets a fill this wide.
     */
    var minFillWidth: Float = 0f
    /**
     * setModel assigns this; reading it before the first setModel call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var quizChoice: QuizzChoice

    init {
        inflate(context, 2131558577, this)

        setBackgroundResource(2131165935)
        // These params are of the LinearLayout type, and they set the row height from a dimension;
        // the margins go on the left, right and bottom only.
        val paramsViewLayout = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimension(2131100402).toInt()
        )
        val horizontalMargin = resources.getDimension(2131100337).toInt()
        paramsViewLayout.setMargins(horizontalMargin, 0, horizontalMargin, horizontalMargin)
        layoutParams = paramsViewLayout
        minFillWidth = resources.getDimension(2131100366)
    }

    fun setModel(quiz: Quiz, position: Int) {
        // This throws if choices is null or position is outside the list, and the later lines
        // index choices with the same position.
        quizChoice = quiz.choices!![position]

        // Text
        findViewById<TextView>(R.id.answerText).text = quizChoice.text

        // Image
        Glide.with(context).load(
            ImageHelpers.buildImageUrl(
                quiz.choices[position].thumbnailUrl,
                resources.getDimension(2131100375).toInt(),
                type = ImageHelpers.TYPE_QUIZ_ANSWER
            )
        ).into(findViewById<ImageView>(R.id.answerNumber))
        findViewById<ImageView>(R.id.answerNumber).setBackgroundResource(2131165947)

        // Colors
        var layoutBackground = 0
        var fillBackground = 0
        // This stays 0 for an open quiz, so the fill there shrinks to minFillWidth.
        var percent = 0f

        // A status that matches no branch keeps zero backgrounds and zero percent.
        when(quiz.status) {
            Quiz.STATUS_OPEN -> {
                if (quiz.userChoice?.choice == position) {
                    layoutBackground = 2131165936
                }
            }
            Quiz.STATUS_WAITING -> {
                fillBackground = 2131165944
                percent = quiz.getAnswerCoinsPercent(position)
                if (quiz.userChoice?.choice == position) {
                    layoutBackground = 2131165937
                    fillBackground = 2131165936
                }
            }
            Quiz.STATUS_CLOSED -> {
                percent = quiz.getAnswerCoinsPercent(position)
                fillBackground = 2131165944

                // Winner
                if (quiz.correctChoice != null && quiz.correctChoice == position) {
                    // User is winner
                    if (quiz.correctChoice == quiz.userChoice?.choice) {
                        layoutBackground = 2131165939
                        fillBackground = 2131165938
                    }

                    // Icon checkmark
                    Glide.with(context).load(2131165711)
                        .into(findViewById<ImageView>(R.id.answerNumber))
                    findViewById<ImageView>(R.id.answerNumber).setBackgroundResource(2131165953)
                    val padding = resources.getDimension(2131100389).toInt()
                    findViewById<ImageView>(R.id.answerNumber).setPadding(padding, padding, padding, padding)
                } else if (quiz.userChoice?.choice == position) { // User choice
                    fillBackground = 2131165940
                    layoutBackground = 2131165941
                }
            }
        }

        // Display coins if in progress or closed
        if (quiz.status == Quiz.STATUS_WAITING || quiz.status == Quiz.STATUS_CLOSED) {
            findViewById<TextView>(R.id.answerCoins).text = NumberHelper.formatCompactCount(
                quiz.choices[position].coins ?: 0)
            findViewById<TextView>(R.id.answerCoins).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.answerCoinsIcon).visibility = View.VISIBLE
        }

        // This runs before the next draw, when the row's width has been measured. For example,
        // percent 0.25 on a 400 px row gives a 100 px fill, while percent 0 gives minFillWidth.
        doOnPreDraw {
            var width = percent * this@GiveawayQuizAnswerView.width
            (if (width < minFillWidth) minFillWidth else width).also { width = it }
            findViewById<View>(R.id.answerFill).layoutParams = LayoutParams(width.toInt(), LayoutParams.MATCH_PARENT)
            // Update background after width is set
            findViewById<View>(R.id.answerFill).setBackgroundResource(fillBackground)
        }
        // Update background
        findViewById<View>(R.id.answerBackground).setBackgroundResource(layoutBackground)

        // Click
        if (quiz.status == Quiz.STATUS_OPEN && quiz.userChoice == null) {
            setOnClickListener {
                listener?.let {
                    it.onQuizChoiceClick(quizChoice)
                }
            }
        }
    }
}
