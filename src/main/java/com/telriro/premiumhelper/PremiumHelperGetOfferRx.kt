/*
 * Passes the SKU parameter to billing and returns its offer result unchanged.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.SkuParam
import com.telriro.premiumhelper.util.PremiumResult

internal suspend fun PremiumHelper.getOfferRx(skuParam: SkuParam): PremiumResult<*> {
    return billing.getOffer(skuParam)
}
