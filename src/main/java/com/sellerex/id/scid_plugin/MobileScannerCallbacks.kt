package com.sellerex.id.scid_plugin
