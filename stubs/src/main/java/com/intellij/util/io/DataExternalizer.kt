// Stand-in for the host's value serializers.
package com.intellij.util.io

import java.io.DataInput
import java.io.DataOutput

interface DataExternalizer<T> {
  fun save(out: DataOutput, value: T)

  fun read(input: DataInput): T
}
