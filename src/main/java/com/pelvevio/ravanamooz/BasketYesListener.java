/*
 * Confirming empties one of the two baskets, chosen by flashCardMode, and then sets canAddToBasket
 * so items can be added again.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

class BasketYesListener implements  DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (MainActivity.flashCardMode)
            MainActivity.productBasket.clear();
        else
            MainActivity.flashCardBasket.clear();
        MainActivity.canAddToBasket = true;
    }
}
