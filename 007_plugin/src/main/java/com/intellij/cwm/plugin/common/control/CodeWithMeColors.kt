package com.intellij.cwm.plugin.common.control

/** The colours that tell session users apart, by bucket. */
object CodeWithMeColors {
  const val BUCKET_COUNT: Int = 8

  /** The bucket the name picks when it is free, else the first free one; when all are taken, the picked one. */
  fun calculateColorBucketForUser(userName: String, occupiedBuckets: List<Int>): Int {
    val picked = Math.floorMod(userName.hashCode(), BUCKET_COUNT)
    if (picked !in occupiedBuckets) return picked
    return (0 until BUCKET_COUNT).firstOrNull { it !in occupiedBuckets } ?: picked
  }
}
