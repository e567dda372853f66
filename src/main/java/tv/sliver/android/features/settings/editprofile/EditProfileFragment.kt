/*
 * Edits the signed-in user's profile: it shows the username, email and avatar, checks the email
 * before saving through the presenter, and replaces the avatar. onResume asks the presenter to
 * load the user, and setUserInfos then caches it, fills the views and wires the save button. A new
 * avatar comes from the gallery picker or the camera, is cropped to a square, then uploaded and
 * previewed. These screens are started on the host activity, which passes their results back to
 * onActivityResult here.
 */
package tv.sliver.android.features.settings.editprofile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Patterns
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.textfield.TextInputLayout
import com.soundcloud.android.crop.Crop
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.User
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.showSnackbar

class EditProfileFragment : Fragment(), EditProfileContract.View,
        View.OnClickListener {
    // Handle avatar upload
    private var currentPhotoPath: String? = null

    @Inject lateinit var presenter: EditProfilePresenter

    /**
     * Null until setUserInfos runs. submitProfile does nothing while it is null, and the avatar
     * upload then gets a null id.
     */
    private var user: User? = null

    /**
     * createTempFile adds random digits between prefix and suffix, giving names like
     * JPEG_<timestamp>_<digits>.jpg. If getExternalFilesDir returns null, the file goes to the
     * system temp directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir      /* directory */
        )

        // Remember the path of the captured photo for cropping
        currentPhotoPath = image.absolutePath
        return image
    }

    override fun showProfileMenu() {
        val ctw = ContextThemeWrapper(context,
                R.style.Widget_Sliver_PopupMenu_Main)
        // The popup is anchored to the g4 view, and the click listener returns true for every item
        // so each selection counts as handled.
        var popup = PopupMenu(ctw, view?.findViewById<View>(R.id.g4))
        popup.menuInflater.inflate(R.menu.profile_edit, popup.menu)

        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.choose_photo -> openCropper()
                R.id.take_photo -> {
                    openCamera()
                }
            }
            true
        }

        popup.show()
    }

    override fun openCamera() {
        val permission = ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Without the permission, this only asks for it. onRequestPermissionsResult calls
        // openCamera again once the user grants it.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_EXTERNAL_STORAGE
            )
        } else {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // When no app can handle image capture, nothing happens and no message is shown.
            if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
                var imageFile: File? = null
                try {
                    imageFile = createImageFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                if (imageFile != null) {
                    try {
                        // The authority is the package name plus ".fileprovider" and must match a
                        // provider the app declares. getUriForFile throws IllegalArgumentException
                        // when the file lies outside that provider's paths, which shows the
                        // storage error instead.
                        val fileUri = FileProvider.getUriForFile(requireContext(),
                                requireActivity().packageName + ".fileprovider",
                                imageFile)
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                        // Started on the activity, so REQUEST_CODE_CAPTURE comes back through
                        // EditProfileActivity.onActivityResult.
                        activity?.startActivityForResult(takePictureIntent, REQUEST_CODE_CAPTURE)
                    } catch (e: IllegalArgumentException) {
                        requireActivity().showSnackbar(
                                getString(R.string.access_internal_storage_error),
                                1)
                    }

                }
            }
        }
    }

    override fun openCropper() {

        // The pick result returns to the activity with Crop.REQUEST_PICK.
        Crop.pickImage(activity)


    }

    override fun hideProgress() {
        requireView().findViewById<ProgressBar>(R.id.m4)
                .visibility = View.GONE
    }

    fun cropImage(source: Uri?) {
        // The millisecond prefix gives each crop its own cache file. The crop is square and scaled
        // to at most 222 by 222 pixels, and its result comes back as Crop.REQUEST_CROP.
        val destination = Uri.fromFile(File(context?.cacheDir, System.currentTimeMillis().toString() + "cropped.jpg"))
        Crop.of(source, destination).asSquare().withMaxSize(222, 222).start(activity)

    }

    override fun showProgress() {
        requireView().findViewById<ProgressBar>(R.id.m4)
                .visibility = View.VISIBLE
    }

    fun submitProfile() {
        UIHelpers.instance.hideKeyboard(requireActivity())

        // The keyboard is hidden even when nothing can be saved yet.
        if (user == null) {
            return
        }

        val email = requireView().findViewById<TextInputLayout>(R.id.q1)
                .editText?.text.toString()
        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            requireView().findViewById<TextInputLayout>(R.id.q1)
                    .isErrorEnabled = false
            // The cached User is changed in place before being handed to the presenter.
            user?.email = email
            user?.let { presenter.saveUser(it) }
        } else {
            requireView().findViewById<TextInputLayout>(R.id.q1)
                    .error = getString(2131951887)
        }
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        // Cancelled or failed results are ignored for every request code. The chain runs pick or
        // capture, then crop, then upload.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == Crop.REQUEST_PICK) {
            val source = data?.data
            cropImage(source)
        } else if (requestCode == REQUEST_CODE_CAPTURE) {
            // Uses the path recorded by createImageFile when the camera was opened.
            val source = Uri.fromFile(File(currentPhotoPath!!))
            cropImage(source)
        } else if (requestCode == Crop.REQUEST_CROP) {

            val croppedUri = Crop.getOutput(data)

            // The upload is named from the current time in whole seconds plus ".jpg".
            presenter
                    .uploadAvatar(user?.id,
                            croppedUri,
                            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                                    .toString() + ".jpg")
            // The preview loads the local cropped file at once, without waiting for the upload
            // result.
            Glide.with(requireContext())
                    .load(File(croppedUri.path))
                    .apply(
                            ImageHelpers.createRequestOptions(
                                    transformation = CircleCrop()
                            )
                    ).into(requireView().findViewById<ImageView>(R.id.f4))
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Taps on either the avatar or g4 open the profile menu through the presenter.
            requireView().findViewById<ImageView>(R.id.f4).id, requireView()
                    .findViewById<ImageView>(R.id.g4).id -> {
                UIHelpers.instance.hideKeyboard(requireActivity())
                presenter.showProfileMenu()
            }
        }
    }

    /**
     * Injection happens before super.onCreate so the presenter exists before setView links it to
     * this view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent
                .fragmentComponent
                .injectEditProfileFragment(this)
        super.onCreate(savedInstanceState)
        presenter.setView(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.isNotEmpty()) {
            // Only the first result is checked, since a single permission was requested.
            val writePermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED

            if (writePermissionGranted) {
                openCamera()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The user is reloaded each time the fragment resumes, including on return from the camera
        // or crop screens.
        presenter.loadCurrentUser()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView()
                .findViewById<ImageView>(R.id.f4).setOnClickListener(this)
        requireView()
                .findViewById<ImageView>(R.id.g4).setOnClickListener(this)

        // Keeps the keyboard closed when the screen opens even though an email field is present.
        activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
    }

    /**
     * Each call replaces the cached user and rebinds all fields. The save click listener is set
     * again each time, replacing the earlier one.
     */
    override fun setUserInfos(user: User) {

        this.user = user

        requireView()
                .findViewById<TextView>(R.id.h4)
                .text = user.username

        requireView()
                .findViewById<TextInputLayout>(R.id.q1)
                .editText
                ?.setText(user.email)

        Glide.with(requireContext())
                .load(user.avatarUrl)
                .apply(
                        ImageHelpers.createRequestOptions(
                                placeholder = R.drawable.user_placeholder,
                                transformation = CircleCrop()
                        )
                ).into(
                        requireView()
                                .findViewById<ImageView>(R.id.f4)
                )

        requireView()
                .findViewById<TextView>(R.id.Z4)
                .setOnClickListener { submitProfile() }
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    override fun showMessage(messageRes: Int, duration: Int) {
        activity?.let {
            it.showSnackbar(
                    this.resources.getString(messageRes),
                    duration)
        }
    }

    companion object {
        /**
         * Request codes for this fragment's own camera and permission requests; the gallery and
         * crop screens use codes from the Crop library.
         */
        private val REQUEST_CODE_CAPTURE = 1
        val REQUEST_EXTERNAL_STORAGE = 2

        fun createInstance(): EditProfileFragment {
            return EditProfileFragment()
        }
    }
}
