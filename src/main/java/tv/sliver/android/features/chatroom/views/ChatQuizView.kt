/*
 * Renders a chat row announcing a quiz. The constructor inflates the layout, sizes and pads the
 * row, and wires the close button to the listener. setModel then fills in the username, the quoted
 * quiz text and a title. The title depends on the quiz type and status and is built by
 * getLocalizedText.
 */
package tv.sliver.android.features.chatroom.views

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import tv.sliver.android.R
import tv.sliver.android.models.chat.ChatQuiz
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.models.game.Quiz
import tv.sliver.android.ui.components.FontTypefaceSpan

class ChatQuizView(context: Context) : ConstraintLayout(context) {

    /**
     * Assigned by the owner after construction. The click lambda reads it at click time, so a
     * close click does nothing while it is null.
     */
    var listener: ChatroomListener? = null

    private lateinit var chatQuiz: ChatQuiz
    private lateinit var fontSpan: FontTypefaceSpan

    init {
        inflate(context, R.layout.view_chat_quiz, this)
        val verticalPadding = resources.getDimension(R.dimen.item_padding_8).toInt()
        val leftPadding = resources.getDimension(R.dimen.item_padding_left).toInt()
        val horizontalPadding = resources.getDimension(R.dimen.item_padding_16).toInt()
        // Full width and content height let the row be attached directly as a RecyclerView item.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        setPadding(leftPadding, verticalPadding, horizontalPadding, verticalPadding)
        setBackgroundResource(R.color.transparent_background)
        fontSpan = FontTypefaceSpan(ResourcesCompat.getFont(context, R.font.font))
        findViewById<ImageView>(R.id.closeButton).apply {
            setOnClickListener {
                listener?.onCloseClick()
            }
        }
    }

    /**
     * Fills the format string textResId with the string from descriptionResId, then lowercases the
     * whole result in the default locale; a format "New %s" with "Trivia" gives "new trivia".
     */
    private fun getLocalizedText(textResId: Int, descriptionResId: Int): String {
        val text = context.getString(textResId, resources.getString(descriptionResId))
        return text.toLowerCase(Locale.getDefault())
    }

    internal fun setModel(chatRootObject: ChatRootObject<ChatQuiz>) {
        chatQuiz = chatRootObject.data
        findViewById<TextView>(R.id.usernameText).apply {
            text = chatQuiz.user.username
        }
        findViewById<TextView>(R.id.quizText).apply {
            // Wraps the quiz text in literal double quotes.
            text = "\"${chatQuiz.quiz.text}\""
        }
        // Open trivia, closed trivia and open survey each get a title. A closed survey, or any
        // other type or status, leaves quizTitle with whatever text it already held.
        when (chatQuiz.quiz.type) {
            Quiz.TYPE_NORMAL -> {
                when (chatQuiz.quiz.status) {
                    Quiz.STATUS_OPEN -> {
                        findViewById<TextView>(R.id.quizTitle).apply {
                            text = getLocalizedText(R.string.quiz_new_object, R.string.quiz_trivia)
                        }
                    }
                    Quiz.STATUS_CLOSED -> {
                        findViewById<TextView>(R.id.quizTitle).apply {
                            text = getLocalizedText(R.string.quiz_closed_object, R.string.quiz_trivia)
                        }
                    }
                }
            }
            Quiz.TYPE_SURVEY -> {
                when (chatQuiz.quiz.status) {
                    Quiz.STATUS_OPEN -> {
                        findViewById<TextView>(R.id.quizTitle).apply {
                            text = getLocalizedText(R.string.quiz_new_object, R.string.quiz_survey)
                        }
                    }
                }
            }
        }
    }

}
