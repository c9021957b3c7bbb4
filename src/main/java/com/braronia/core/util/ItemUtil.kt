/*
 * Turns server item and modifier data into the shapes the app uses for display and for posting
 * orders. Stock counts are parsed with a fallback. Modifier groups are flattened into one list in
 * which each modifier repeats by its quantity, either as Modifier objects or as PostModifications
 * that carry only the modifier uuid. Image URLs are taken from the first non-empty of several
 * fields.
 */
package com.braronia.core.util

import com.braronia.core.data.serverData.FullItem
import com.braronia.core.data.serverData.FullModifierGroup
import com.braronia.core.data.serverData.postorder.PostBase
import com.braronia.core.data.serverData.postorder.PostModifications
import com.braronia.core.models.Item
import com.braronia.core.models.Modifier
import timber.log.Timber

object ItemUtil {
    /**
     * Null or unparsable text such as "abc" or "2.5" returns Util.NO_LIMIT; "12" returns 12.
     */
    fun getStockCount(stockCount:String?):Int{
        var res = Util.NO_LIMIT
        stockCount?.let {
            try {
                res = it.toInt()
            }catch (ex:Exception){
                Timber.e(ex)
            }
        }
        return res
    }

    fun getModifiers(modifierGroups: ArrayList<FullModifierGroup>?):ArrayList<Modifier>{
        val res = ArrayList<Modifier>()
        modifierGroups?.let{
            for(mGroup in it){
                mGroup.modifiers?.let{mods->
                    for(modifier in mods){
                        // A modifier with qty 2 is added twice as the same instance; qty 0 or
                        // below gives an empty range and adds nothing.
                        for(item in 1..modifier.qty){
                            res.add(modifier)
                        }
                    }
                }
            }
        }
        return res
    }
    fun getPostModifications(modifierGroups: ArrayList<FullModifierGroup>?):ArrayList<PostModifications>{
        val res = ArrayList<PostModifications>()
        modifierGroups?.let{
            for(mGroup in it){
                mGroup.modifiers?.let{mods->
                    for(modifier in mods){
                        // Each repetition gets its own PostModifications, so qty 3 yields three
                        // entries that share one uuid.
                        for(item in 1..modifier.qty){
                            val postModification = PostModifications()
                            postModification.modifier = PostBase(modifier.uuid)
                            res.add(postModification)
                        }
                    }
                }
            }
        }
        return res
    }


    fun getImageUrl(item: Item):String?{
        // Returns image.url if it is non-empty, else image.imageUrl, else null.
        return item.image?.url.takeIf { it.isNotNullOrEmpty() }
            ?: item.image?.imageUrl.takeIf { it.isNotNullOrEmpty() }
    }
    fun getImageUrl(item: FullItem):String?{
        return item.image?.url.takeIf { it.isNotNullOrEmpty() }
            ?: item.image?.imageUrl.takeIf { it.isNotNullOrEmpty() }
            ?: item.images.takeIf { it.isNotNullOrEmpty() } ?.let{
                var res:String? = null
                for(imgUrl in it){
                    // Among images whose isDefault is "1", the last one with a usable url or
                    // imageUrl wins. A default image with neither keeps the earlier choice, and if
                    // no image is a default the result is null.
                    if(imgUrl.isDefault == "1"){
                        res = imgUrl.url.takeIf { it.isNotNullOrEmpty() }
                            ?:imgUrl.imageUrl.takeIf { it.isNotNullOrEmpty() }
                            ?:res
                    }
                }
                res
            }
    }

}
