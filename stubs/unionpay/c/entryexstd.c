/*
 * Stand-in for the UnionPay SDK's native library libentryexstd, which PayActivity loads: the
 * stand-in SDK needs nothing from it, so it is empty.
 */
