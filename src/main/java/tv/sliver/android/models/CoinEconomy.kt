/*
 * Holds the stake and cap values for a normal quiz.
 */
package tv.sliver.android.models

class CoinEconomy(val normalQuizStake:Int, val normalQuizCap:Int)
