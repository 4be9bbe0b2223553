package com.galdedex.other.theme

// The screens import some colours under a capitalised name as well: the same colours. A file of
// their own, since their JVM getters would clash with the palette's (getGray101007 ...).

val Gray101007 = gray101007
val Gray13160F = gray13160F
val Gray181C13 = gray181C13
val Gray1F221B = gray1F221B
val Gray2C373F = gray2C373F
val Gray2D312A = gray2D312A
val Gray555851 = gray555851
val Gray8B8D89 = gray8B8D89
val GrayBCC8DC = grayBCC8DC
val GrayCFD4DE = grayCFD4DE
val GrayE7EDF8 = grayE7EDF8
val GrayF4F4F4 = grayF4F4F4
val GrayF9FAFC = grayF9FAFC
val Green143702 = green143702
val Green2A6D08 = green2A6D08
val Green2B6D09 = green2B6D09
val Green3A4829 = green3A4829
val Green3C840E = green3C840E
val Green70C420 = green70C420
val Green8EE42D = green8EE42D
val Green8FE52C = green8FE52C
val GreenBAC1B8 = greenBAC1B8
val GreenCAF77F = greenCAF77F
val GreenD2E6BB = greenD2E6BB
val GreenE1FCAB = greenE1FCAB
val GreenF2FDD4 = greenF2FDD4
val GreenF5F9F3 = greenF5F9F3
val OrangeFF9000 = orangeFF9000
