package co.garrebex.mlsearchkit.podcast.models

/**
 * iTunes podcast genres with their genre ids; None leaves the chart unfiltered.
 */
enum class Genres(val code: Int) {
    None(0),
    Arts(1301),
    Business(1321),
    Comedy(1303),
    Education(1304),
    Fiction(1483),
    Government(1511),
    History(1487),
    HealthAndFitness(1512),
    KidsAndFamily(1305),
    Leisure(1502),
    Music(1310),
    News(1489),
    ReligionAndSpirituality(1314),
    Science(1533),
    SocietyAndCulture(1324),
    Sports(1545),
    Technology(1318),
    TrueCrime(1488),
    TvAndFilm(1309),
}
