/*
 * Bundles optional old and new row lists with a DiffUtil result.
 */
package com.sellerex.id.util

import androidx.recyclerview.widget.DiffUtil

internal data class RowDiffUtilResult(val oldRows: List<Row>?, val newRows: List<Row>?, val result: DiffUtil.DiffResult)
