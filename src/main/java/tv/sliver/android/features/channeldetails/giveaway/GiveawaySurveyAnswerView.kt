/*
 * Renders one survey choice as a row: its text, a thumbnail loaded through Glide, and a fill whose
 * width follows the choice's share of answers. setModel picks the row's state from the quiz. While
 * the quiz is open and the user has not chosen, the row hides results and reports clicks to its
 * Listener. Otherwise it shows the percentage, with highlighted images on the user's own choice.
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

class GiveawaySurveyAnswerView(context: Context) : RelativeLayout(context) {

    lateinit var quizChoice: QuizzChoice
    private var listener: Listener? = null
    /**
     * Lower bound, in pixels, for the fill width, so a small or zero share still draws something
     * visible; read from a dimension resource in init.
     */
    var minFillWidth: Float = 0f

    init {
        inflate(context, 2131558579, this)
        this.setBackgroundResource(2131165967)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(2131100402).toInt()).apply {
            val margins = resources.getDimension(2131100337).toInt()
            setMargins(margins, 0, margins, margins)
        }
        minFillWidth = resources.getDimension(2131100366)
    }

    fun setModel(quiz: Quiz, answerIndex: Int) {
        // Throws if choices is null, and answerIndex must be inside the list; callers pass indices
        // from 0 until choices.size.
        quiz.choices!!.let { quizChoiceList ->
            this.quizChoice = quizChoiceList[answerIndex]
            findViewById<TextView>(R.id.o).text = quizChoice.text
            Glide
                .with(context)
                .load(ImageHelpers.buildImageUrl(
                    quizChoiceList[answerIndex].thumbnailUrl,
                    resources.getDimension(2131100375).toInt(),
                    type = ImageHelpers.TYPE_QUIZ_ANSWER))
                .into(findViewById<ImageView>(R.id.n))
            findViewById<ImageView>(R.id.n).setBackgroundResource(2131165947)
            // True only while entries are open and nothing is chosen. In that state results stay
            // hidden: the percent is forced to 0, both images are cleared with resource 0, and the
            // row becomes clickable.
            val showResults = quiz.status == Quiz.STATUS_OPEN && quiz.userChoice == null
            val answerPercent = if (showResults){
                0f
            } else {
                 quiz.getAnswerPercent(answerIndex)
            }
            val answerBarImage: Int
            val answerCircleImage: Int
            if(showResults){
                answerBarImage = 0
                answerCircleImage = 0
            } else  if (quiz.userChoice?.choice == answerIndex) {
                answerBarImage = 2131165936
                answerCircleImage = 2131165937
            } else {
                answerBarImage = 2131165943
                answerCircleImage = 0
            }
            // Truncates, e.g. 0.256 becomes 25.6, then "25%".
            val answerPercentString = "${(answerPercent * 100).toInt()}%"
            if (showResults){
                // The listener is read at click time, so it may be set after setModel.
                this.setOnClickListener {
                    this.listener?.onChoiceSelected(quizChoice)
                }
            } else{
                findViewById<TextView>(R.id.J3).text =  answerPercentString
                findViewById<TextView>(R.id.J3).visibility = View.VISIBLE
            }
            // Width is only known after layout, so sizing waits until just before drawing; e.g. a
            // 400 px row at 0.25 gets 100 px, while 0.01 gives 4 px, raised to minFillWidth if
            // that is larger.
            doOnPreDraw {
                val width = width * answerPercent
                val newWidth = if (width < minFillWidth) minFillWidth else width
                findViewById<View>(R.id.E5).layoutParams = RelativeLayout.LayoutParams(newWidth.toInt(), RelativeLayout.LayoutParams.MATCH_PARENT)
                findViewById<View>(R.id.E5).setBackgroundResource(answerBarImage)
            }

            findViewById<View>(R.id.m).setBackgroundResource(answerCircleImage)
        }
    }

    fun getListener(): Listener? = listener

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onChoiceSelected(quizChoice: QuizzChoice)
    }
}
