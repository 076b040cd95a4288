/*
 * Holds the default male and female character data, one CharacterGenderInfo for each, matched to
 * the "male" and "female" keys by field name.
 */
package la.blend.android.models.api.responses.characterbuilder;

public class DefaultCharacterInfoResponse {

    CharacterGenderInfo male;
    CharacterGenderInfo female;
    public CharacterGenderInfo getMale () {
        return male;
    }

    public CharacterGenderInfo getFemale() {
        return female;
    }
}
