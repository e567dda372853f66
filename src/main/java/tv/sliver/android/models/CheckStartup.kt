/*
 * Startup check result; both flags default to valid when not given.
 */
package tv.sliver.android.models

data class CheckStartup(val isAppVersionValid:Boolean=true, val isAccessTokenValid:Boolean=true)
