/*
 * Shows a survey: its question, one GiveawaySurveyAnswerView per choice, and a footer text. A tap
 * on a row comes back through onChoiceSelected. It records a UserChoice on the shared Quiz, then
 * redraws everything with setModel so the rows switch to showing results. Only after that does it
 * tell this view's Listener.
 */
package tv.sliver.android.features.channeldetails.giveaway

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import tv.sliver.android.R
import tv.sliver.android.models.game.Quiz
import tv.sliver.android.models.game.QuizzChoice
import tv.sliver.android.models.game.UserChoice

class GiveawaySurveyView(context: Context) : LinearLayout(context),
    GiveawaySurveyAnswerView.Listener {

    var quiz: Quiz? = null
    private var listener: Listener? = null

    init {
        inflate(context, 2131558578, this)
        orientation = VERTICAL
        val lowMargins = context.resources.getDimension(2131100385).toInt()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            val margins = context.resources.getDimension(2131100388).toInt()
            val smallMargins = context.resources.getDimension(2131100383).toInt()
            this.setMargins(margins, 0, margins, smallMargins)
        }
        this.setBackgroundResource(2131165689)
        setPadding(0, 0, 0, lowMargins)
    }

    fun setModel(quizModel: Quiz?) {
        quizModel?.let {
            this.quiz = it

            findViewById<TextView>(R.id.p4).text = it.text

            // Rows are rebuilt on every call, so repeated setModel calls never stack duplicates;
            // if choices is null the old rows stay as they were.
            it.choices?.let { _ ->
                findViewById<LinearLayout>(R.id.p).removeAllViews()
                for (i in 0 until (it.choices?.size ?: 1)) {
                    val answerView = GiveawaySurveyAnswerView(context)
                    answerView.setModel(it, i)
                    answerView.setListener(this)
                    findViewById<LinearLayout>(R.id.p).addView(answerView)
                }
                findViewById<LinearLayout>(R.id.p).visibility = View.VISIBLE
            }
            // A closed survey gets a fixed text with its drawables cleared. Otherwise the text
            // depends on whether the user has answered, and both variants show minStake times
            // payout truncated, e.g. 10 × 1.5 gives 15.
            if (it.status == Quiz.STATUS_CLOSED) {
                findViewById<TextView>(R.id.g0).text = context.getString(2131952182)
                findViewById<TextView>(R.id.g0).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            } else {
                if (it.userChoice != null) {
                    findViewById<TextView>(R.id.g0).text = resources.getString(2131952250,
                        (it.minStake * it.payout).toInt().toString())
                } else {
                    findViewById<TextView>(R.id.g0).text = resources.getString(2131952217,
                        (it.minStake * it.payout).toInt().toString())
                }
            }
        }
    }

    override fun onChoiceSelected(quizChoice: QuizzChoice) {
        // The index falls back to 0 only when choices is null; a choice missing from the list
        // yields -1. The stake is the same truncated minStake × payout shown in the footer.
        quiz?.let { _quiz ->
            _quiz.userChoice =
                UserChoice(_quiz.choices?.indexOf(quizChoice) ?: 0, (_quiz.minStake * _quiz.payout).toInt())
            // Redrawing before notifying means the rows already show results, with no click
            // handling, by the time the listener runs.
            setModel(_quiz)
            listener?.onQuizAnswered(_quiz, quizChoice, _quiz.choices?.indexOf(quizChoice))
        }
    }

    fun getListener(): Listener? = listener

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onQuizAnswered(quiz: Quiz, answer: QuizzChoice, choiceIndex: Int?)
    }
}
