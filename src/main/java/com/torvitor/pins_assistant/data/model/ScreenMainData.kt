package com.torvitor.pins_assistant.data.model

/**
 * One screening or operation record of a case. The app only carries these lists and reads none
 * of their fields.
 */
class ScreenMainData
