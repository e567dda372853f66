package tv.sliver.android.models

//XP of a user in a specific channel
data class ChannelXP(val id:String?,val userId:String?,val channelId:String?, val xp:Int, val level:Int, val xpToNextLevel:Int, val leveledUp:Boolean?)
