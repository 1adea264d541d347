package com.torvitor.pinslife.component.person.business

/**
 * A province, city or district. first_letter groups the list; selectCode marks the chosen entry
 * (null counts as not chosen).
 */
data class AddressNewBean(
    var name: String?,
    var first_letter: String?,
    var selectCode: Boolean? = null
)
