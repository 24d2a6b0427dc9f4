/*
 * Event payload telling subscribers whether adding a payment has finished.
 */
package com.dravofen.streetvoice.screens.payment.bus

data class CompletedAddPayment(var isCompleted: Boolean)
