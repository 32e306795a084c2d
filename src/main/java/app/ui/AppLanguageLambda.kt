/*
 * Turns one user action into its effect, chosen by `label`: applying a picked app language, or
 * opening an e-mail composer for feedback. For the language path it unmarks the old list item,
 * finishes the tracked activities, marks the new language, pushes its code into the view model's
 * `languageState` and saves it. It then builds a `Locale`, applies it to the resources and to
 * AppCompat, and starts `MainActivity`. The feedback path starts a `mailto:` intent when an app
 * can take it and shows a toast otherwise. `payload` and `host` must match `label`, because both
 * branches cast them without checks.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.analytics.AppPrefs
import app.database.ProxyConfig
import app.reward.RewardAdActivity
import app.ui2.AppLanguage
import com.chatgpt.mobile.proxy.preference.DataStore
import com.neovpn.location.startup.block.R
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.firebase.param
import com.oracle.proxy.app.ui.activity.LanguageActivity
import com.oracle.proxy.app.ui.activity.MainActivity
import com.oracle.proxy.app.ui.activity.SettingActivity
import java.util.Locale

/**
 * Implementing `() -> Unit` lets an instance be passed wherever a no-argument callback is
 * expected; the whole action runs through `doWork()`.
 */
class AppLanguageLambda(
    private val payload: Any?, // AppLanguage for the language selection
    private val host: RewardAdActivity, // LanguageActivity or SettingActivity
    private val label: Int // 0: language selection, otherwise feedback e-mail
) : () -> Unit {

    override fun invoke() {
        doWork()
        // Filler draws; the results are discarded
        val fillerChars = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
        repeat(5) { fillerChars.random() }
        repeat(5) { fillerChars.random() }
        return Unit
    }

    fun doWork() {
        when (label) {
            0 -> {
                // This cast throws if `payload` is null or not an `AppLanguage`, so `label` 0 must
                // always come with a language.
                val appLang = payload as AppLanguage

                // The event is logged before the comparison, so picking the language that is
                // already current is logged too.
                Logger.logEvent("neo_lang_country") {
                    param("param_lang_country", appLang.code)
                }

                val activity = host as LanguageActivity
                // Only a different code runs the full switch; picking the current language just
                // opens `MainActivity`.
                if (appLang.code != activity.languageViewModel.currentLanguageCode()) {
                    // Unselect the previously selected language
                    val selectedOldLang = activity.languageViewModel.languageItems().find { it.isSelected }
                    selectedOldLang?.let { oldLang ->
                        val unselectedLang = AppLanguage(false, oldLang.name, oldLang.code, oldLang.chineseName)
                        val fillerBeforeIndex = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                        repeat(5) { fillerBeforeIndex.random() }
                        repeat(5) { fillerBeforeIndex.random() }
                        val fillerBeforeReplace = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                        repeat(5) { fillerBeforeReplace.random() }
                        repeat(5) { fillerBeforeReplace.random() }
                        val index = activity.languageViewModel.languageItems().indexOf(oldLang)
                        // If `indexOf` finds no entry, the list is left as it was and the old item
                        // stays marked.
                        if (index != -1) {
                            activity.languageViewModel.languageItems()[index] = unselectedLang
                        }
                    }
                    // This finishes every tracked activity, including this `LanguageActivity`; the
                    // steps below still use its object to reach resources and start the next
                    // screen.
                    ProxyConfig.application.activities.forEach { it.finish() }
                    val fillerAfterFinish = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                    repeat(5) { fillerAfterFinish.random() }
                    repeat(5) { fillerAfterFinish.random() }
                    // The flag is set on the passed `payload` object itself, not on a copy in the
                    // list.
                    appLang.isSelected = true
                    val fillerAfterSelect = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                    repeat(5) { fillerAfterSelect.random() }
                    repeat(5) { fillerAfterSelect.random() }
                    activity.languageViewModel.languageState.value = appLang.code
                    val fillerAfterState = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                    repeat(5) { fillerAfterState.random() }
                    repeat(5) { fillerAfterState.random() }
                    // Saves whatever currentLanguageCode() returns after the state update above.
                    DataStore.getDefault().putString("current_app_language", activity.languageViewModel.currentLanguageCode())
                    val fillerAfterSave = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                    repeat(5) { fillerAfterSave.random() }
                    repeat(5) { fillerAfterSave.random() }

                    val displayMetrics = activity.resources.displayMetrics
                    val configuration = activity.resources.configuration
                    // The locale comes from `AppPrefs.language`, not from `appLang.code`. For
                    // example "pt" gives pt_PT, "it" gives Italian with no country, and any code
                    // not listed, such as "ja", falls back to English.
                    val appLocale = when (AppPrefs.language) {
                        "ar" -> Locale("ar", "MA")
                        "pt" -> Locale("pt", "PT")
                        "es" -> Locale("es", "ES")
                        "de" -> Locale("de", "DE")
                        "hi" -> Locale("hi", "IN")
                        "id" -> Locale("id", "ID")
                        "it" -> Locale.ITALIAN
                        "fr" -> Locale.FRANCE
                        "th" -> Locale("th", "TH")
                        else -> Locale.ENGLISH
                    }
                    val fillerAfterLocale = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                    repeat(5) { fillerAfterLocale.random() }
                    repeat(5) { fillerAfterLocale.random() }

                    configuration.setLocale(appLocale)
                    // `setLocales` with a `LocaleList` needs API 24, so older devices get only the
                    // single `setLocale` above.
                    if (Build.VERSION.SDK_INT >= 24) {
                        configuration.setLocales(LocaleList(appLocale))
                    }
                    activity.createConfigurationContext(configuration)
                    // Only the language part is passed as the tag, so "pt" is applied rather than
                    // "pt-PT" and the region is left out here.
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(appLocale.language))
                    // This updates the resources of this activity in place, alongside the
                    // AppCompat application locale set above.
                    activity.resources.updateConfiguration(configuration, displayMetrics)
                    val fillerAfterConfig = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                    repeat(5) { fillerAfterConfig.random() }
                    repeat(5) { fillerAfterConfig.random() }
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                } else {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                }
                val fillerAfterStart = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                repeat(5) { fillerAfterStart.random() }
                repeat(5) { fillerAfterStart.random() }
            }
            else -> {
                // Feedback e-mail
                Logger.logEvent("neo_set_feedback")
                // This cast throws unless `host` is a `SettingActivity`.
                val activity = host as SettingActivity
                // Any exception while building, resolving or starting the intent falls through to
                // `onFailure`, which shows the same "not installed" toast.
                runCatching {
                    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                        .takeIf { it.resolveActivity(activity.application.packageManager) != null }
                        ?.let { emailIntent -> activity.application.startActivity(emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                        ?: Toast.makeText(activity.application, activity.getString(R.string.email_app_not_installed), Toast.LENGTH_SHORT).show()
                }.onFailure {
                    Toast.makeText(activity.application, activity.getString(R.string.email_app_not_installed), Toast.LENGTH_SHORT).show()
                }
                val fillerAfterFeedback = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                repeat(5) { fillerAfterFeedback.random() }
                repeat(5) { fillerAfterFeedback.random() }
            }
        }
    }
}
