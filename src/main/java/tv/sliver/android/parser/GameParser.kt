/*
 * Turns Retrofit/OkHttp responses from the game API into inventory, crate, buff, program, raffle
 * and fame models, and builds JSON request bodies for bets, purchases and raffle tickets. Each
 * parser is a private lambda exposed through a read-only property whose getter returns that same
 * lambda. Most parsers read the body through ParsingHelper and hand JSON text to its shared Gson
 * instance. parseItem is the common step for inventory entries: it deserializes the outer object,
 * then the nested "item" object as a buff, crate or prize. The raffle and badge grouping functions
 * mutate the objects passed to them.
 */
package tv.sliver.android.parser

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.MakeBetAnswer
import tv.sliver.android.models.apiresponse.RawProgram
import tv.sliver.android.models.game.Buff
import tv.sliver.android.models.game.Buffs
import tv.sliver.android.models.game.Crate
import tv.sliver.android.models.game.Famer
import tv.sliver.android.models.game.Prize
import tv.sliver.android.models.game.Program
import tv.sliver.android.models.game.Raffle

internal object GameParser {

    /**
     * Keeps only items whose type is one of eight fixed names; other types are silently dropped.
     * An empty array yields an empty list because the range 0..-1 has no elements.
     */
    private val legacyInventoryParser: (responseBody: Response<ResponseBody>) -> ArrayList<InventoryItem> = {
        val inventory = arrayListOf<InventoryItem>()
        val jsonArray = ParsingHelper.parseArrayBody(it)
        for (i in 0..(jsonArray.length() - 1)) {
            val item = parseItem(jsonArray.optJSONObject(i))
            if (item.type == "steam_skin" || item.type == "coins" || item.type == "promo_code" || item.type == "crate" || item.type == "buff" || item.type == "tfuel" || item.type == "badge" || item.type == "coin_cap_buff") {
                inventory.add(item)
            }
        }
        inventory
    }

    /**
     * Applies the same eight-type filter as the legacy parser; only the declared element type
     * (Any) differs.
     */
    private val inventoryParser: (responseBody: Response<ResponseBody>) -> ArrayList<Any> = {
        val inventory = arrayListOf<Any>()
        val jsonArray = ParsingHelper.parseArrayBody(it)
        for (i in 0..(jsonArray.length() - 1)) {
            val item = parseItem(jsonArray.optJSONObject(i))
            if (item.type == "steam_skin" || item.type == "coins" || item.type == "tfuel" || item.type == "promo_code" || item.type == "crate" || item.type == "buff" || item.type == "badge" || item.type == "coin_cap_buff") {
                inventory.add(item)
            }
        }
        inventory
    }

    /**
     * A non-2xx response throws HttpException instead of parsing, so callers get Retrofit's usual
     * error type; a success body goes through parseItem with hasPrize false.
     */
    private val inventoryItemParser: (responseBody: Response<ResponseBody>) -> InventoryItem = { response ->
        if (response.isSuccessful) {
            parseItem(ParsingHelper.parseObjectBody(response))
        } else {
            throw HttpException(response)
        }
    }

    /**
     * Same as inventoryItemParser, but hasPrize true makes the nested "item" always deserialize as
     * a Prize, whatever the item type.
     */
    private val inventoryItemWithPrizeParser: (responseBody: Response<ResponseBody>) -> InventoryItem = { response ->
        if (response.isSuccessful) {
            parseItem(ParsingHelper.parseObjectBody(response), true)
        } else {
            throw HttpException(response)
        }
    }

    private val crateParser: (responseBody: Response<ResponseBody>) -> Crate = {
        val crateJson: JSONObject = (ParsingHelper.parseObjectBody(it))
        val crate: Crate = ParsingHelper.gson.fromJson(crateJson.toString(), Crate::class.java)

        if (crate.cratePrizes != null) {
            // Null probabilities count as 0. Example: probabilities 1 and 3 give a sum of 4.
            val crateProbabilitySum = crate.cratePrizes.fold(0F) { probabilitySum, cratePrize -> probabilitySum + (cratePrize.probability ?: 0) }
            val crateProbabilityList = crate.cratePrizes.map {
                // Each prize's dropRate becomes its percentage share of the sum, so 1 and 3 out of
                // 4 give 25 and 75; the Prize objects are changed in place.
                it.prize.dropRate = (it.probability ?: 0) / crateProbabilitySum * 100
                it.prize
            }

            // The prizes list follows the order of cratePrizes; when cratePrizes is null, prizes
            // keeps whatever Gson produced.
            crate.prizes = ArrayList(crateProbabilityList)
        }

        crate
    }

    private val programsParser: (responseBody: Response<ResponseBody>) -> Program? = {
        val jsonArray = ParsingHelper.parseArrayBody(it)

        if (jsonArray.length() > 0) {
            // Only the first element of the array is used; an empty array returns null.
            val rawProgram: RawProgram = ParsingHelper.gson.fromJson(jsonArray.optJSONObject(0).toString(), RawProgram::class.java)
            rawProgram.getProgram()
        } else {
            null
        }
    }

    private val buffsParser: (responseBody: Response<ResponseBody>) -> Buffs = {
        var systemBuff: Buff? = null
        val buffs = arrayListOf<Buff>()
        val buffsArray: JSONArray = ParsingHelper.parseArrayBody(it)
        for (i in 0..(buffsArray.length() - 1)) {
            val buff = (ParsingHelper.gson.fromJson(buffsArray.optJSONObject(i).toString(), Buff::class.java))
            // Personal buffs are collected in order; for system buffs only the last one seen is
            // kept; any other type is dropped.
            if (buff.type == Buff.TYPE_PERSONAL) {
                buffs.add(buff)
            } else if (buff.type == Buff.TYPE_SYSTEM) {
                systemBuff = buff
            }
        }
        Buffs(buffs, systemBuff)
    }

    private val coinCapBuffsParser: (responseBody: Response<ResponseBody>) -> ArrayList<Buff> = { responseBody ->
        val buffs = ArrayList<Buff>()
        val jsonArray = ParsingHelper.parseArrayBody(responseBody)
        for (i in 0..(jsonArray.length() - 1)) {
            // Unlike buffsParser, every element is kept without checking its type.
            buffs.add(ParsingHelper.gson.fromJson(jsonArray.optJSONObject(i).toString(), Buff::class.java))
        }
        buffs
    }

    private val buffFilter: (ArrayList<InventoryItem>) -> ArrayList<InventoryItem> = {
        val buffs = arrayListOf<InventoryItem>()
        for (item in it) {
            // Builds a new list in input order; the input list is not modified.
            if (item.type == "buff") {
                buffs.add(item)
            }
        }

        buffs
    }

    private val coinCapBuffFilter: (ArrayList<InventoryItem>) -> ArrayList<InventoryItem> = {
        val buffs = arrayListOf<InventoryItem>()
        for (item in it) {
            // Same as buffFilter but keeps "coin_cap_buff" items, so the two filters never share
            // an item.
            if (item.type == "coin_cap_buff") {
                buffs.add(item)
            }
        }

        buffs
    }

    private val grandRafflesParser: (Raffles: ArrayList<Raffle>) -> ArrayList<Raffle> = {
        // iterate over a copy so raffles without prizes can be removed from the list
        it.toList().forEach { raffle ->
            val prizeMap = hashMapOf<String, Prize>()
            // A raffle with null prizes is removed from the input list itself, which is also the
            // list returned.
            if (raffle.prizes != null) {
                raffle.prizes.forEach { prize ->
                    if (prizeMap.containsKey(prize.id)) {
                        prizeMap[prize.id]?.quantity = (prizeMap[prize.id]?.quantity ?: 1) + 1
                    } else {
                        prize.quantity = 1
                        prizeMap[prize.id] = prize
                    }
                }

                // The list is refilled from the map, so the grouped prizes come out in HashMap
                // order, not their original order.
                raffle.prizes.clear()

                // add results
                for (prize in prizeMap.values) {
                    raffle.prizes.add(prize)
                }
            } else {
                it.remove(raffle)
            }
        }

        it
    }

    private val badgesParser: (badges: ArrayList<Prize>) -> ArrayList<Prize> = {
        val badgeMap = hashMapOf<String, Prize>()
        it.forEach {badge ->
            if (badgeMap.containsKey(badge.id)) {
                // Groups badges by id the same way as raffle prizes. A new list is returned, but
                // the quantity of the first badge instance for each id is overwritten.
                badgeMap[badge.id]?.quantity = (badgeMap[badge.id]?.quantity ?: 1) + 1
            } else {
                badge.quantity = 1
                badgeMap[badge.id] = badge
            }
        }

        // add results
        ArrayList(badgeMap.values)
    }

    private val makeBetAnswerParser: (responseBody: Response<ResponseBody>) -> MakeBetAnswer = {
        val rawMakeBetAnswer = ParsingHelper.parseObjectBody(it)

        MakeBetAnswer(isDailyCheckIn = rawMakeBetAnswer.optBoolean("is_daily_check_in"),
                badge = if (rawMakeBetAnswer.optJSONObject("badge")!= null) {
                    // The badge is parsed only when "badge" holds a JSON object; otherwise it is
                    // null. A missing "is_daily_check_in" reads as false through optBoolean.
                    parseItem(rawMakeBetAnswer.optJSONObject("badge"))
                } else {
                    null
                })
    }

    /**
     * getJSONObject throws JSONException if "fame" is missing. Missing counts read as 0. The pair
     * holds the prestige-1 count first and the partner count second.
     */
    private val rolesDistributionParser: (responseBody: Response<ResponseBody>) -> Pair<Int, Int> = {
        val answer = ParsingHelper.parseObjectBody(it).getJSONObject("fame")
        val founders = answer.optInt("partner")
        val prestige1 = answer.optInt("prestige-1")

        Pair(prestige1, founders)
    }

    private val hallOfFamersParser: (responseBody: Response<ResponseBody>) -> List<Famer> = {
        val jsonArray = ParsingHelper.parseObjectBody(it).getJSONObject("fame").getJSONArray("users")
        val hallOfFamers = arrayListOf<Famer>()

        for (i in 0..(jsonArray.length() -1)) {
            // getJSONObject and getJSONArray throw if "fame" or "users" is absent. Each element is
            // re-serialized to text for Gson, and the result is returned as a read-only List copy.
            hallOfFamers.add(ParsingHelper.gson.fromJson(jsonArray.get(i).toString(), Famer::class.java))
        }

        hallOfFamers.toList()
    }

    /**
     * Each getter returns the same lambda instance on every access.
     */
    val parseInventoryLegacy: (responseBody: Response<ResponseBody>) -> ArrayList<InventoryItem>
        get() = legacyInventoryParser
    val parseInventory: (responseBody: Response<ResponseBody>) -> ArrayList<Any>
        get() = inventoryParser
    val parseInventoryItem: (responseBody: Response<ResponseBody>) -> InventoryItem
        get() = inventoryItemParser
    val parseInventoryItemHasPrize: (responseBody: Response<ResponseBody>) -> InventoryItem
        get() = inventoryItemWithPrizeParser
    val parseBuffs: (responseBody: Response<ResponseBody>) -> Buffs
        get() = buffsParser
    val parseCoinCapBuffs: (responseBody: Response<ResponseBody>) -> ArrayList<Buff>
        get() = coinCapBuffsParser
    val parseCrate: (responseBody: Response<ResponseBody>) -> Crate
        get() = crateParser
    val filterBuffs: (ArrayList<InventoryItem>) -> ArrayList<InventoryItem>
        get() = buffFilter
    val filterCoinCapBuffs: (ArrayList<InventoryItem>) -> ArrayList<InventoryItem>
        get() = coinCapBuffFilter
    val parsePrograms: (responseBody: Response<ResponseBody>) -> Program?
        get() = programsParser
    val parseGrandRaffles: (raffles: ArrayList<Raffle>) -> ArrayList<Raffle>
        get() = grandRafflesParser
    val parseBadges: (badges: ArrayList<Prize>) -> ArrayList<Prize>
        get() = badgesParser
    val parseMakeBetAnswer : (responseBody: Response<ResponseBody>) -> MakeBetAnswer
        get() = makeBetAnswerParser
    val parseRolesDistribution: (responseBody: Response<ResponseBody>) -> Pair<Int, Int>
        get() = rolesDistributionParser
    val parseHallOfFamers: (responseBody: Response<ResponseBody>) -> List<Famer>
        get() = hallOfFamersParser


    /**
     * Gson fills the outer fields first; the nested "item" object then goes into one typed field,
     * chosen by hasPrize or by type.
     */
    private fun parseItem(jsonObject: JSONObject, hasPrize: Boolean = false): InventoryItem {
        val item = ParsingHelper.gson.fromJson(jsonObject.toString(), InventoryItem::class.java)

        // describe item objects and inventory item type
        try {
            // hasPrize skips the type dispatch, so buff and crate entries also get a Prize.
            if (hasPrize) {
                item.prize = ParsingHelper.gson.fromJson(jsonObject.getJSONObject("item").toString(), Prize::class.java)
            } else {
                // Both buff kinds share the Buff model; crates get a Crate; every other type,
                // including unknown ones, falls back to Prize.
                if (item.type == "buff" || item.type == "coin_cap_buff") {
                    item.buff = ParsingHelper.gson.fromJson(jsonObject.getJSONObject("item").toString(), Buff::class.java)
                } else if (item.type == "crate") {
                    item.crate = ParsingHelper.gson.fromJson(jsonObject.getJSONObject("item").toString(), Crate::class.java)
                } else {
                    item.prize = ParsingHelper.gson.fromJson(jsonObject.getJSONObject("item").toString(), Prize::class.java)
                }
            }
        } catch (exception: JSONException) {
            // A missing or non-object "item" makes getJSONObject throw; the exception is only
            // logged, and the item is returned with its nested field left unset. Gson parsing
            // errors are not caught here.
            exception.printStackTrace()
        }

        return item
    }

    /**
     * Produces {"item": quizzId, "details": {"choice": choice, "stake": stake}} as a UTF-8 JSON
     * body.
     */
    fun createChoiceBetBody(quizzId: String, choice: Int, stake: Int): RequestBody {
        val betDetails = JSONObject()
        betDetails.put("choice", choice)
        betDetails.put("stake", stake)

        val betJsonObject = JSONObject()
        betJsonObject.put("item", quizzId)
        betJsonObject.put("details", betDetails)

        val emailJson = betJsonObject.toString()
        return emailJson.toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    /**
     * Same shape as createChoiceBetBody but with no "choice" key in details.
     */
    fun createBetBody(quizzId: String, stake: Int): RequestBody {
        val betDetails = JSONObject()
        betDetails.put("stake", stake)

        val betJsonObject = JSONObject()
        betJsonObject.put("item", quizzId)
        betJsonObject.put("details", betDetails)

        val emailJson = betJsonObject.toString()
        return emailJson.toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    fun createPurchaseBody(captchaToken: String?) : RequestBody {
        val purchaseJsonObject = JSONObject()
        // With a null token the body is an empty JSON object "{}".
        if (captchaToken != null) {
            purchaseJsonObject.put("captcha_token", captchaToken)
        }

        val emailJson = purchaseJsonObject.toString()
        return emailJson.toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    /**
     * Produces {"user": {"id": userId}, "amount": ticketsAmount}.
     */
    fun createRaffleTicketsBody(userId: String, ticketsAmount: Int): RequestBody {
        val userJsonObject = JSONObject()
        userJsonObject.put("id", userId)

        val raffleTicketsJsonObject = JSONObject()
        raffleTicketsJsonObject.put("user", userJsonObject)
        raffleTicketsJsonObject.put("amount", ticketsAmount)

        val emailJson = raffleTicketsJsonObject.toString()
        return emailJson.toRequestBody("application/json; charset=utf-8".toMediaType())
    }
}
