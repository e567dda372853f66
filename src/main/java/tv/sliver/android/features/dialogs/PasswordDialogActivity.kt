/*
 * Asks for a password for a named service in the sliding dialog from BaseDialogActivity and hands
 * it back as an activity result. start launches it for a result with the service name as an extra.
 * onCreate requires that extra, inflates the form into dialogContainer and validates the entry
 * when confirm is pressed. Confirm and cancel both set a result and then leave through the base
 * exit animation.
 */
package tv.sliver.android.features.dialogs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import tv.sliver.android.R
import tv.sliver.android.features.settings.connectauth.ConnectAuthActivity

class PasswordDialogActivity : BaseDialogActivity() {

    private var serviceName: String? = null
    private var passwordLayout: TextInputLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The service name is a precondition: without it, creation fails with
        // IllegalArgumentException.
        if (intent == null || intent.getStringExtra(ARGUMENT_SERVICE) == null) {
            throw IllegalArgumentException("Password activity need a service string to start")
        }

        serviceName = intent.getStringExtra(ARGUMENT_SERVICE)

        //Add the content
        val content = layoutInflater
                .inflate(R.layout.row_password_dialog, findViewById<FrameLayout>(R.id.dialogContainer))

        // The row was inflated directly into dialogContainer, so the activity can find the field,
        // and content refers to that container.
        passwordLayout = findViewById<View>(R.id.input_password_layout) as TextInputLayout
        (content.findViewById<View>(R.id.message) as TextView).text = resources
                .getString(R.string.password_dialog_message, serviceName)

        content.findViewById<View>(R.id.button_confirm).setOnClickListener {
            val password = passwordLayout!!.editText!!.text.toString()
            // An empty entry shows the missing-password error, and 1 to 5 characters, such as
            // "abcde", show the too-short error. Six or more characters return RESULT_OK carrying
            // both the service name and the password.
            if (TextUtils.isEmpty(password)) {
                passwordLayout!!.error = getString(R.string.password_dialog_error_no_password)
            } else if (password.length < 6) {
                passwordLayout!!.error = getString(R.string.password_dialog_error_password_too_short)
            } else {
                //On success we return the password and who asked for it back into the intent
                val intent = Intent()
                intent.putExtra(ARGUMENT_SERVICE, serviceName)
                intent.putExtra(ARGUMENT_PASSWORD, password)

                setResult(Activity.RESULT_OK, intent)
                onBackPressed()
            }
        }
        content.findViewById<View>(R.id.button_cancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }
    }

    companion object {

        val ARGUMENT_PASSWORD = "argument_password"
        val ARGUMENT_SERVICE = "argument_service"

        fun start(context: Activity, serviceName: String) {
            val intent = Intent(context, PasswordDialogActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ARGUMENT_SERVICE, serviceName)
            intent.putExtras(bundle)

            // The result is delivered to the calling activity's onActivityResult under
            // ConnectAuthActivity's request code.
            context.startActivityForResult(intent, ConnectAuthActivity.PASSWORD_DIALOG_REQUEST_CODE)
            context.overridePendingTransition(0, 0)
        }
    }
}
