// Stand-in for Minecraft's EntityAttachmentType (intermediary class_9064): only the constant this
// mod reads.
package net.minecraft;

public enum class_9064 {
    /** Where an entity's name label is attached. */
    field_47745
}
