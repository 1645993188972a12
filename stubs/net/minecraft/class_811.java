// Stand-in for Minecraft's ItemDisplayContext (intermediary class_811): the contexts an item is
// drawn in, reduced to whether the context is first person (method_29998), the only member this
// mod calls.
package net.minecraft;

public enum class_811 {
    FIRST_PERSON_LEFT_HAND(true),
    FIRST_PERSON_RIGHT_HAND(true),
    THIRD_PERSON_LEFT_HAND(false),
    THIRD_PERSON_RIGHT_HAND(false);

    private final boolean firstPerson;

    class_811(boolean firstPerson) { this.firstPerson = firstPerson; }

    public boolean method_29998() { return firstPerson; }
}
