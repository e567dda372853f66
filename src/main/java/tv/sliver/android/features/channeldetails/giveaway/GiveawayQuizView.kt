package tv.sliver.android.features.channeldetails.giveaway

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import tv.sliver.android.R
import tv.sliver.android.models.CoinEconomy
import tv.sliver.android.models.game.Quiz
import tv.sliver.android.models.game.QuizzChoice
import tv.sliver.android.models.game.UserChoice

/**
 * Card for one quiz that shows the answer rows, the current stake and the possible reward. Answers
 * and added stakes are passed on through Listener.
 */
class GiveawayQuizView(context: Context) : LinearLayout(context), GiveawayQuizAnswerView.Listener {

    /**
     * setCoinEconomy and setCoinsAmount both read quiz, so setModel must run first or they throw
     * UninitializedPropertyAccessException.
     */
    lateinit var quiz: Quiz
    private var listener: Listener? = null
    /**
     * This is a local count. addStake lowers it, and the next setCoinsAmount call overwrites it.
     */
    private var coinsAmount = 0
    private var coinEconomy: CoinEconomy? = null

    init {
        inflate(context, 2131558576, this)
        orientation = VERTICAL
        val lowMargins = context.resources.getDimension(2131100385).toInt()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            val margins = context.resources.getDimension(2131100388).toInt()
            val smallMargins = context.resources.getDimension(2131100383).toInt()
            this.setMargins(margins, 0, margins, smallMargins)
        }
        this.setBackgroundResource(2131165688)
        setPadding(0, 0, 0, lowMargins)
    }

    fun setCoinEconomy(coinEconomy: CoinEconomy) {
        this.coinEconomy = coinEconomy
        updateStakeViews()
    }

    /**
     * Only open quizzes react to a new balance. Closed and waiting quizzes keep their current
     * layout.
     */
    fun setCoinsAmount(coinsAmount: Int) {
        this.coinsAmount = coinsAmount
        //While the quiz is open, update layout according to the coins amount
        if (quiz.status == Quiz.STATUS_OPEN) {
            if (quiz.userChoice == null) {//User has not submitted answer yet adjust views accordingly to display answers
                // Rebuilds the answer rows, so unanswered rows are recreated on every balance
                // update.
                addAnswerViews()
                // Below minStake the low-balance views are shown, and onQuizChoiceClick ignores
                // taps. Otherwise the container is hidden again in case an earlier low balance
                // showed it.
                if (quiz.minStake > coinsAmount)
                    showLowStakeViews()
                else findViewById<LinearLayout>(R.id.B).visibility = GONE
            } else if (quiz.userChoice != null) {
                showStakeButton()
            }
        }
    }

    /**
     * A null model is ignored. Every result and stake view is hidden first so that rebinding a
     * quiz in a new state leaves nothing from the old state. The later steps then show only what
     * applies.
     */
    fun setModel(quizModel: Quiz?) {
        quizModel?.let {
            this.quiz = it
            //Reset views
            findViewById<TextView>(R.id.p4).text = it.text
            findViewById<TextView>(R.id.Q7).visibility = GONE
            findViewById<TextView>(R.id.P7).visibility = GONE
            findViewById<TextView>(R.id.p3).visibility = GONE
            findViewById<LinearLayout>(R.id.B).visibility = GONE
            findViewById<TextView>(R.id.D).visibility = GONE
            findViewById<TextView>(R.id.u3).visibility = GONE
            findViewById<TextView>(R.id.C7).visibility = GONE
            findViewById<TextView>(R.id.C).visibility = GONE
            findViewById<TextView>(R.id.D7).visibility = GONE
            findViewById<FrameLayout>(R.id.O4).visibility = GONE
            addAnswerViews()
            // For a closed quiz this also shows the result views, through showClosedResult.
            updateStakeViews()
            //Quiz is ongoing, give user understanding of current states
            when {
                it.status == Quiz.STATUS_OPEN -> {
                    //User has submitted answer to quiz. Show them the button to add to their stake
                    if (it.userChoice != null) showStakeButton()
                    else if (coinsAmount < it.minStake) showLowStakeViews() //User has insufficient coins, disable adding as stake to quiz
                }
                it.status == Quiz.STATUS_WAITING -> showWaitingViews() /*User has added amount as stake, waiting for result,
                indicate to user results will be out shortly*/
            }
        }
    }

    private fun addAnswerViews() {
        if (quiz.choices != null) {
            // Old rows are cleared first, so repeated calls do not stack duplicate rows.
            findViewById<LinearLayout>(R.id.q4).removeAllViews()
            for (i in 0 until (quiz.choices?.size ?: 1)) {
                val answerView = GiveawayQuizAnswerView(context)
                answerView.listener = this
                answerView.setModel(quiz, i)
                findViewById<LinearLayout>(R.id.q4).addView(answerView)
            }
        }
    }

    /**
     * Taps do nothing while the balance is below minStake. The first stake is normalQuizStake, or
     * 100 with no coin economy. indexOf gives -1 for a choice not in the list, and the 0 fallback
     * applies only when choices is null.
     */
    override fun onQuizChoiceClick(quizChoice: QuizzChoice) {
        if (quiz.minStake <= coinsAmount) {   //Allow user to submit answer only if they have min amount of coin as stake
            quiz.userChoice =
                UserChoice(quiz.choices?.indexOf(quizChoice) ?: 0, coinEconomy?.normalQuizStake ?: 100)
            // Rebinding redraws the rows in the answered state before the listener hears of the
            // answer.
            setModel(quiz)
            listener?.onQuizAnswered(quiz, quizChoice, quiz.choices?.indexOf(quizChoice))
            showStakeButton()
        }
    }

    private fun showStakeButton() {
        findViewById<TextView>(R.id.D).visibility = VISIBLE
    }

    private fun showWaitingViews() {
        findViewById<LinearLayout>(R.id.B).visibility = VISIBLE
        findViewById<TextView>(R.id.C).visibility = VISIBLE
        findViewById<TextView>(R.id.D7).visibility = VISIBLE
    }

    private fun showClosedResult() {
        findViewById<FrameLayout>(R.id.O4).visibility = VISIBLE
        // A neutral message is shown when there is no answer or no correct answer. Otherwise the
        // chosen index is compared with correctChoice.
        if (quiz.userChoice == null || quiz.correctChoice == null) findViewById<TextView>(R.id.p3).visibility =
            VISIBLE //User never selected an answer or there is no correct answer
        else { //Check if user correct
            if (quiz.userChoice?.choice == quiz.correctChoice) findViewById<TextView>(R.id.Q7).visibility =
                VISIBLE
            else findViewById<TextView>(R.id.P7).visibility = VISIBLE //User wrong
        }
    }

    /**
     * h0 holds the stake and D6 the reward. While open or waiting, the reward is stake * payout
     * truncated, e.g. 100 * 1.5 gives 150.
     */
    private fun updateStakeViews() {
        if (quiz.userChoice != null) findViewById<TextView>(R.id.h0).text =
            quiz.userChoice?.stake.toString()
        else findViewById<TextView>(R.id.h0).text = coinEconomy?.normalQuizStake.toString()

        if (quiz.status == Quiz.STATUS_OPEN) { //Quiz is open for entries
            if (quiz.userChoice == null) findViewById<TextView>(R.id.D6).text =
                "1" //User has not interacted yet
            else findViewById<TextView>(R.id.D6).text =
                quiz.userChoice?.stake?.let { stake -> (stake * quiz.payout).toInt() }
                    .toString() //User has selected answer, show the possible reward for their stake
        } else if (quiz.status == Quiz.STATUS_WAITING) { //Waiting for answer sheet to be released, update texts accordingly
            if (quiz.userChoice == null) { //User has not selected an answer
                findViewById<TextView>(R.id.h0).text = "0"
                findViewById<TextView>(R.id.D6).text = "0"
            } else findViewById<TextView>(R.id.D6).text =
                quiz.userChoice?.stake?.let { stake -> (stake * quiz.payout).toInt() }
                    .toString() //User has selected answer, show the possible reward for their stake

        } else if (quiz.status == Quiz.STATUS_CLOSED) { //Quiz has closed, show results
            showClosedResult()
            if (quiz.userChoice == null) { //User never selected, but quiz has closed, show they never entered
                findViewById<TextView>(R.id.h0).text = "0"
                findViewById<TextView>(R.id.D6).text = "0"
            } else {
                if (quiz.userChoice?.choice == quiz.correctChoice) { //User right, display what they won
                    findViewById<TextView>(R.id.D6).text = quiz.userChoice?.stake?.let { stake ->
                        (stake * quiz.payout)
                    }.toString()
                } else if (quiz.userChoice?.choice != quiz.correctChoice) { //User wrong, display what they lost
                    findViewById<TextView>(R.id.D6).text = "0"
                }
            }
        }
        //Disable adding as stake to quiz once the user's stake reaches the cap
        val cap = coinEconomy?.normalQuizCap ?: 0
        if ((quiz.userChoice?.stake ?: 0) >= cap) {
            findViewById<TextView>(R.id.D).text = context.getString(2131951973)
            findViewById<TextView>(R.id.D).alpha = .2f
            // The click listener is removed, so the dimmed button cannot add stake.
            findViewById<TextView>(R.id.D).setOnClickListener(null)
        } else {
            findViewById<TextView>(R.id.D).text = resources.getString(2131951669, coinEconomy?.normalQuizStake)
            findViewById<TextView>(R.id.D).alpha = 1f
            findViewById<TextView>(R.id.D).setOnClickListener { addStake() }
        }
    }

    /**
     * Each tap adds normalQuizStake, or 0 with no coin economy, and only when the local balance
     * covers it.
     */
    private fun addStake() {
        val increaseAmount = coinEconomy?.normalQuizStake ?: 0 //use predefined quiz stake amount to increase user stake
        if (coinsAmount >= increaseAmount) { //user has enough coins to stake
            coinsAmount -= increaseAmount //Reduce coinsAmount by stake amount
            // The listener hears only when an answer exists. Without one the stake update below is
            // also skipped by the safe call, but the local balance is still reduced.
            if (quiz.userChoice != null)
                listener?.onStakeAdded(quiz, increaseAmount)
            quiz.userChoice?.stake = (quiz.userChoice?.stake ?: 0) + increaseAmount
            updateStakeViews()
            //Added stake animation
            findViewById<TextView>(R.id.D).animate().scaleX(1.05f).scaleY(1.05f).setDuration(70)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        findViewById<TextView>(R.id.D).animate().scaleX(1f).scaleY(1f)
                            .setDuration(70).setListener(null)
                    }
                })
        }
    }

    private fun showLowStakeViews() {
        findViewById<LinearLayout>(R.id.B).visibility = VISIBLE
        findViewById<TextView>(R.id.C7).visibility = VISIBLE
        findViewById<TextView>(R.id.u3).visibility = VISIBLE
    }

    fun getListener(): Listener? = listener

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onQuizAnswered(quiz: Quiz, answer: QuizzChoice, choiceIndex: Int?)
        fun onStakeAdded(quiz: Quiz, amount: Int)
    }
}
