/*
 * Two instruction topics, attaching and using, with no attached data.
 */
package uk.co.mivoza.squash.support.types

enum class InstructionTopic {

    ATTACH,
    USE
}
