/*
 * Checks that IdAccount.parse keeps the one complete account in a JSON array that also holds an
 * entry lacking scid and a bare string.
 */
package com.sellerex.id

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IdAccountTest {
    @Test
    fun parseSkipsBrokenEntriesAndReadsThePlayerIdForAMissingAppAccount() {
        val accounts = IdAccount.parse(JSONArray("""[
            {"scid":"a","email":"a@x","playerId":"p1","scidToken":"t","rememberMe":true},
            {"email":"no scid"},
            "not an object"
        ]"""))

        // The two bad entries are skipped rather than failing the parse; the one field absent from
        // the JSON comes out null while rememberMe keeps its true.
        assertEquals(listOf(IdAccount("a", "a@x", "p1", "t", null, true)), accounts)
    }
}
